/*
 * Draws the title image and, when the engine's show-score flag is set, a yellow win and loss line
 * under it. The counts are read from the engine at every draw, so the next repaint shows their
 * current values.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This title banner always starts at (12, 3).
 *
 */
public class TitleBanner {
  /**
   * Static, so the image is loaded once when the class is first used and shared by every banner.
   */
  private static final Image titleImage =
      ImageLoader.loadImage("/imgs/title.png");
  private DarkChessEngine game;

  public TitleBanner(DarkChessEngine game) {
    this.game = game;
  }

  public void drawBanner(Graphics g) {
    g.drawImage(titleImage, 12, 3, Graphics.LEFT | Graphics.TOP);
    // The score line appears only while the show-score flag is set.
    if (this.game.isShowScore()) {
      StringBuffer strBuf = new StringBuffer();
      // For example "3Win 1Lose".
      String result = strBuf.append(this.game.getWinCount())
                            .append("Win")
                            .append(" ")
                            .append(this.game.getLostCount())
                            .append("Lose")
                            .toString();
      g.setColor(255, 255, 0);
      g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                             Font.STYLE_PLAIN,
                             Font.SIZE_SMALL));
      // Centers the text on a 128-pixel width and shifts it 5 pixels right: a 60-pixel string
      // starts at x = (128 - 60) / 2 + 5 = 39.
      g.drawString(result,
                   (128 - g.getFont().stringWidth(result)) / 2 + 5,
                   116,
                   Graphics.LEFT | Graphics.TOP);
    }
  }
}
