/*
 * Paints a white full screen with a centred image and, from a thread started in the constructor,
 * waits two seconds before showing MainMenuScreen; a FIRE key press can show it sooner, and the
 * shared skipRequested flag keeps the later path from showing it again.
 */
package com.dordetor.darkchess.screen;

import com.nokia.mid.ui.FullCanvas;
import com.dordetor.darkchess.midp.DarkChessMIDlet;
import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements Runnable{
	
	private boolean skipRequested = false;
	private DarkChessMIDlet midlet;

	public SplashCanvas(DarkChessMIDlet darkChessMIDlet) {
		midlet = darkChessMIDlet;
		
		new Thread(this).start();
	}
	public void run() {
		
		try {
			// If interrupted, the stack trace is printed and the switch happens early.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(!requestSkip()){
			//showNextScreen
			showNextScreen();
		}
	}
	/** Sets skipRequested and returns its old value, so only the first FIRE or the timer moves on. */
	private synchronized boolean requestSkip() {
		boolean requested = skipRequested;
		skipRequested = true;
		return requested;
	}
	private void showNextScreen() {
		Display.getDisplay(midlet).setCurrent(new MainMenuScreen(midlet));
	}
	
	public void keyPressed(int keyCode){
		if(getGameAction(keyCode) == Canvas.FIRE && !requestSkip()){
			//show next screen
			showNextScreen();
		}
	}
	
	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Reloaded on each paint; integer centring puts a 5-pixel leftover 2 pixels from the left.
		Image image = ImageLoader.loadImage("/imgs/gamecool.png");
		g.drawImage(image,
				(getWidth()-image.getWidth())/2,
				(getHeight()-image.getHeight())/2,
				Graphics.LEFT|Graphics.TOP
		);
		
	}

}
