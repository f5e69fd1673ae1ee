/*
 * Starts the application: the constructor sets a SplashScreen as the current display, and
 * startApp, pauseApp and destroyApp are empty, so pausing or closing runs no code here.
 */
package com.dordetor.darkchess.midp;

import com.dordetor.darkchess.screen.SplashScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class DarkChessMIDlet extends MIDlet{

	public DarkChessMIDlet(){
		Display.getDisplay(this).setCurrent(new SplashScreen(this));
	}
	
	protected void startApp() throws MIDletStateChangeException {

	}

	protected void pauseApp() {

	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

	}

}
