/*
 * Adds a line at the bottom of the board reading 1P, VS and the opponent, which is CPU at level 0
 * and 2P otherwise. The side whose turn it is gets the lighter color.
 */
package com.dordetor.darkchess.screen;

import javax.microedition.lcdui.Graphics;

public class VersusBoardCanvas extends BoardCanvas {
  protected void paint(Graphics g) {
    super.paint(g);
    // VS is centered; 1P ends 5 pixels left of it, and the opponent's name starts 5 pixels right
    // of it.
    short locX =
      (short)((this.getWidth() - g.getFont().stringWidth("VS")) / 2);
    g.setColor(248, 225, 128);
    g.drawString("VS", locX, 184,
      Graphics.LEFT | Graphics.TOP);
    if (game.isRedTurn()) {
      g.setColor(252, 251, 203);
    }
    else {
      g.setColor(217, 138, 87); 
    }
    g.drawString("1P", locX - 5 - g.getFont().stringWidth("1P"), 184,
      Graphics.LEFT | Graphics.TOP);
    if (game.isRedTurn()) {
      g.setColor(217, 138, 87);
    }
    else {
      g.setColor(252, 251, 203);
    }
    String name = (game.getLevel() == 0 ? "CPU" : "2P"); 
    g.drawString(name,
      locX + g.getFont().stringWidth("VS") + 5,
      184,
      Graphics.LEFT | Graphics.TOP);
  }
}
