/*
 * Shows the title banner with a blinking press-any-key image and routes keys: the right soft key
 * to a confirm screen, the left soft key to options, and anything else to the mode menu. The
 * constructor that takes the MIDlet also stores it and creates the shared engine with persisted
 * scores, so it must run before any screen that uses game. The no-argument form reuses both.
 * Blinking runs as a chain of one-shot threads; it is stopped when leaving for options or the mode
 * menu and restarted by showNotify.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.darkchess.midp.DarkChessMIDlet;
import com.dordetor.darkchess.score.ScoreSettings;
import com.dordetor.util.ImageLoader;
import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends FrameCanvas implements Runnable {
  //*****************************************************************************
  //* Instance fields
  //*****************************************************************************
  private boolean blinkOn = false;
  private TitleBanner titleBanner;
  private boolean stopped = false;
  private Thread blinker;
  private Image pressAnyKeyImage = ImageLoader.loadImage("/imgs/PressAnyKey.png");
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  public MainMenuScreen(DarkChessMIDlet midlet) {
    FrameCanvas.midlet = midlet;
    game = new DarkChessEngine(new ScoreSettings());
    this.titleBanner = new TitleBanner(game);
    (this.blinker = new Thread(this)).start();
  }

  public MainMenuScreen() {
    this.titleBanner = new TitleBanner(game);
    (this.blinker = new Thread(this)).start();
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  protected void showNotify() {
    // Restarts only a chain that a key press stopped, so showing the screen again does not start a
    // second chain beside a running one.
    if (this.stopped) {
      this.stopped = false;
      (this.blinker = new Thread(this)).start();
    }
  }

  public void run() {
    try {
      // The image stays visible for 2.5 s, then hidden for 0.35 s.
      Thread.sleep(this.blinkOn ? 2500 : 350);
    }
    catch (InterruptedException ie) {
      ie.printStackTrace();
    }
    this.blinkOn = !this.blinkOn;
    this.repaint();
    // Each cycle starts a new thread instead of looping. Setting stopped ends the chain after the
    // current sleep, and so does a newer chain started by showNotify.
    if (!stopped && Thread.currentThread() == this.blinker) {
      (this.blinker = new Thread(this)).start();
    }
  }

  public void keyPressed(int keyCode) {
    if (keyCode == KeyCodes.KEY_SOFT_RIGHT) {
      // Blinking keeps running here, since stopped is not set on the way to the confirm screen.
      Display.getDisplay(midlet).setCurrent(
        new ConfirmCanvas(this, this.titleBanner, true));
    }
    else if (keyCode == KeyCodes.KEY_SOFT_LEFT) {
      this.stopped = true;
      Display.getDisplay(midlet).setCurrent(
          new OptionCanvas(true, this));
    }
    else {
      this.stopped = true;
      Display.getDisplay(midlet).setCurrent(
        new ModeMenuCanvas(this, this.titleBanner));
    }
  }

  protected void paint(Graphics graphics) {
    super.paint(graphics);
    this.titleBanner.drawBanner(graphics);
    if (this.blinkOn) {
      graphics.drawImage(this.pressAnyKeyImage, 14, 46,
                         Graphics.LEFT | Graphics.TOP);
    }
  }

}
