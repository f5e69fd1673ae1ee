/*
 * Shows a centered logo on a white full screen for three seconds, then moves to SplashCanvas;
 * pressing FIRE moves on sooner. The timer thread and the key handler both go through the
 * synchronized skip, so whichever comes first opens the next screen and the other does nothing.
 */
package com.dordetor.darkchess.screen;

import com.nokia.mid.ui.FullCanvas;
import com.dordetor.darkchess.midp.DarkChessMIDlet;
import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Runnable {

  //*****************************************************************************
  //* Instance fields
  //*****************************************************************************
  private boolean skipped = false;
  private DarkChessMIDlet midlet;
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  public SplashScreen(DarkChessMIDlet midlet) {
    this.midlet = midlet;
    new Thread(this).start();
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  public void run() {
    try {
      // The thread still wakes after a FIRE skip, but skip then returns true and nothing more
      // happens.
      Thread.sleep(3000);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
    if (!this.skip()) {
      this.showNextScreen();
    }
  }

  /**
   * Sets skipped and returns its old value, so only the first FIRE or the timer moves on.
   */
  private synchronized boolean skip() {
    boolean wasSkipped = this.skipped;
    this.skipped = true;
    return wasSkipped;
  }

  private void showNextScreen() {
    Display.getDisplay(this.midlet).setCurrent(new SplashCanvas(this.midlet));
  }

  public void keyPressed(int keyCode) {
    // Only FIRE skips; every other key is ignored.
    switch (this.getGameAction(keyCode)) {
      case Canvas.FIRE:
        if (!this.skip()) {
          this.showNextScreen();
        }
        break;
    }
  }

	protected void paint(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, this.getWidth(),this.getHeight());
		// The logo is loaded again on every repaint.
		Image splashImage =
		    ImageLoader.loadImage("/imgs/dordetor.png");
    // Centers the image: on a 128-pixel-wide screen, a 100-pixel-wide image starts at x = (128 -
    // 100) / 2 = 14.
    graphics.drawImage(splashImage,
                      (this.getWidth() - splashImage.getWidth()) / 2,
                      (this.getHeight() - splashImage.getHeight()) / 2,
                      Graphics.LEFT | Graphics.TOP);
	}

}
