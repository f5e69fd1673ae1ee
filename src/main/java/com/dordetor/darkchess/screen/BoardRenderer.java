package com.dordetor.darkchess.screen;

import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game board for every screen that shows it (gameplay, options,
 * menus) and builds the piece sprites at construction.
 * <p>
 * Each face-up sprite is the piece face with its symbol drawn on top,
 * cached in an {@code Image[2][8]} table; slot [0][0] holds the cover.
 */
public class BoardRenderer {
    private static final Image cellImage = ImageLoader.loadImage("/imgs/BoardCell.png");
    /**
     * Static and shared: every constructor rebuilds the cover and all 14 sprites into this same
     * table. Slot [1][0] is never filled.
     */
    private static final Image[][] pieceImages = new Image[2][8];

    private DarkChessEngine game;

    public BoardRenderer(DarkChessEngine game) {
        this.game = game;
        pieceImages[0][0] = ImageLoader.loadImage("/imgs/ChessCover.png");
        Image faceImage = ImageLoader.loadImage("/imgs/ChessFace.png");
        for (byte i = 0; i < 2; i++) {
            for (byte j = 1; j < 8; j++) {
                // Each sprite is 26x14, the size of one board cell, with the symbol placed at
                // offset 7,1 on the face.
                pieceImages[i][j] = Image.createImage(26, 14);
                Graphics g = pieceImages[i][j].getGraphics();
                g.drawImage(faceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // File names are "C" plus the side and then the rank, for example "/imgs/C13.png"
                // for slot [1][3].
                g.drawImage(ImageLoader.loadImage("/imgs/C" + i + j + ".png"), 7, 1, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public void drawBoard(Graphics g) {
        for (byte i = 0; i < 32; i++) {
            // Cell i sits at x 12+(i%4)*26, y 3+(i/4)*14, so the 4x8 board covers x 12..115 and y
            // 3..114.
            g.drawImage(cellImage, 12 + (i % 4) * 26, 3 + (i / 4) * 14, Graphics.TOP | Graphics.LEFT);
        }
        for (byte i = 0; i < 32; i++) {
            // attribute 2: 0 draws the cover, 1 draws the sprite chosen by attributes 0 and 1
            if (game.getCell(i, (byte) 2) == DarkChessEngine.FACE_DOWN) {
                g.drawImage(pieceImages[0][0],
                        12 + (i % 4) * 26, 3 + (i / 4) * 14, Graphics.TOP | Graphics.LEFT);
            } else if (game.getCell(i, (byte) 2) == DarkChessEngine.FACE_UP) {
                // Attribute 0 must be 0 or 1 and attribute 1 must be 1..7 to reach a built sprite.
                // Any other value of attribute 2 leaves only the empty cell.
                g.drawImage(pieceImages[game.getCell(i, (byte) 0)][game.getCell(i, (byte) 1)],
                        12 + (i % 4) * 26, 3 + (i / 4) * 14, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Drawn in whatever colour the caller left set.
        g.drawString("VS", 58, 117, Graphics.TOP | Graphics.LEFT);

        // Yellow marks the side to move and black the other, so "1P" is yellow on red's turn.
        if (game.isRedTurn()) {
            g.setColor(255, 255, 0);
        } else {
            g.setColor(0, 0, 0);
        }
        g.drawString("1P", 41, 117, Graphics.TOP | Graphics.LEFT);

        // Level 0 labels the opponent "CPU". Any other level shows "2P".
        if (game.getLevel() == ModeMenuCanvas.MODE_VS_CPU) {
            if (game.isRedTurn()) {
                g.setColor(0, 0, 0);
            } else {
                g.setColor(255, 255, 0);
            }
            g.drawString("CPU", 77, 117, Graphics.TOP | Graphics.LEFT);
        } else {
            if (game.isRedTurn()) {
                g.setColor(0, 0, 0);
            } else {
                g.setColor(255, 255, 0);
            }
            g.drawString("2P", 71, 117, Graphics.TOP | Graphics.LEFT);
        }
    }
}
