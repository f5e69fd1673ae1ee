/*
 * Draws the 32 board cells over the frame, choosing each cell's image from the engine's cell
 * values. The constructor builds the face images by drawing a character image onto a blank face at
 * offset (3, 2). paint then places cell i in a four-column grid.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardCanvas extends BoardFrameCanvas {
  // Position: * 25 + 41, * 20 + 19.
  private static final Image[][] cardImages = new Image[2][8];
  private Image coverImage;
  public BoardCanvas() {
    cardImages[0][0] = ImageLoader.loadImage("/imgs/ChessCover.png");
    Image faceImage = ImageLoader.loadImage("/imgs/ChessFace.png");
    for (byte k = 0 ; k < 2 ; k++) {
      for (byte i = 1 ; i < 8 ; i++) {
        cardImages[k][i] = Image.createImage(20, 18);
        Graphics tempG = cardImages[k][i].getGraphics();
        tempG.drawImage(faceImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        Image textImage = ImageLoader.loadImage("/imgs/C" + k + i + ".png");
        tempG.drawImage(textImage, 3, 2, Graphics.LEFT | Graphics.TOP);
      }
    }
  }
  
  protected void paint(Graphics g) {
    super.paint(g);
    for (byte i = 0 ; i < 32 ; i++) {
      // Field 2 of a cell picks the state: 0 draws the cover, 1 draws the face, and any other
      // value draws nothing.
      if (game.getCell(i, (byte) 2) == 0) {
        // Cell 6 is column 2, row 1, so it lands at x = 41 + 2 * 25 = 91 and y = 19 + 1 * 20 = 39.
        g.drawImage(cardImages[0][0], 41 + i % 4 * 25, 19 + i / 4 * 20,
                    Graphics.LEFT | Graphics.TOP);
      }
      else if (game.getCell(i, (byte) 2) == 1) {
        g.drawImage(cardImages[game.getCell(i, (byte) 0)]
                                   [game.getCell(i, (byte) 1)],
                    41 + i % 4 * 25, 19 + i / 4 * 20,
                    Graphics.LEFT | Graphics.TOP);
      }
    }
  }
}
