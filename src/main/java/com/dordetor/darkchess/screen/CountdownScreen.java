/*
 * Runs a chain of threads; each sleeps the next DELAYS entry and then flips whose turn it is, so
 * the turn marker blinks on the board at a changing pace. The chain stops after the last or the
 * second-to-last delay, chosen at random, and that stop decides the starting side. It then dims
 * the board and shows the first-move or last-move image. The next key press opens the game canvas.
 */
package com.dordetor.darkchess.screen;

import java.util.Random;

import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Alternates the turn with varying delays, then shows who moves first.
 */
public class CountdownScreen extends FrameCanvas implements Runnable {

  public static final int[] DELAYS = new int[] { 1000, 800, 600, 500, 400, 300, 200,
                                          200, 200, 200, 200, 300, 400, 500 ,600, 700, 800};

  //*****************************************************************************
  //* Instance variables
  //*****************************************************************************
  private boolean done = false;
  private boolean readyToContinue = false;
  private byte step = 0;
  private BoardRenderer board;
  
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  /** Default constructor. */
  public CountdownScreen() {
    this.board = new BoardRenderer(game);
    this.rightLabel = "Quit";
    new Thread(this).start();
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  public void run() {
    try {
      Thread.sleep(DELAYS[this.step]);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
    this.step++;
    game.setRedTurn(this.step % 2 == 0);
    this.repaint();
    // With 17 delays the chain ends either at step 17, which is odd and leaves red's turn off, or
    // at step 16, which is even and leaves it on, depending on one random bit.
    if (this.step < DELAYS.length - Math.abs(new Random().nextInt()) % 2) {
      new Thread(this).start();
    }
    else {
      this.done = true;
      this.repaint();
      // Key presses do nothing until this flag is set.
      this.readyToContinue = true;
    }
  }

  public void keyPressed(int keyCode) {
    if (this.readyToContinue) {
      // Cleared first, so a second press does not open another game canvas.
      this.readyToContinue = false;
      Display.getDisplay(midlet).setCurrent(new GameCanvas());
    }
  }

  protected void paint(Graphics graphics) {
    super.paint(graphics);
    this.board.drawBoard(graphics);
    if (this.done) {
      Image darkenImage = 
        ImageLoader.loadImage("/imgs/darken.png");
      // 28 strips, 4 pixels apart, dim the board from y = 3 down to a last strip at y = 3 + 27 * 4
      // = 111.
      for (byte i = 0 ; i < 28 ; i++) {
        graphics.drawImage(darkenImage, 11, 3 + i * 4,
          Graphics.LEFT | Graphics.TOP);
      }
      graphics.drawImage(
        ImageLoader.loadImage("/imgs/"
          + (game.isRedTurn() ? "First" : "Last")
          + "Move.png"),
        35, 31, Graphics.LEFT | Graphics.TOP);
    }
  }

}
