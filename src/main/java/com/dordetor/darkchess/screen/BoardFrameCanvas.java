/*
 * Paints a board background from nine tile images over the frame drawn by the superclass. The
 * corners go first, then the top and bottom edges stamped at every pixel column, then the side
 * edges repeated down the height, and last a 4-by-8 grid of centre tiles. All images are static
 * fields, so they load once when the class initialises and every instance shares them.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a large board background from nine tiles (corners, edges and
 * centre) on top of the shared {@link FrameCanvas} frame.
 */
public class BoardFrameCanvas extends FrameCanvas {
    private static final Image boardTopLeft = ImageLoader.loadImage("/imgs/BoardTopLeft.png");
    private static final Image boardTop = ImageLoader.loadImage("/imgs/BoardTop.png");
    private static final Image boardTopRight = ImageLoader.loadImage("/imgs/BoardTopRight.png");
    private static final Image boardLeft = ImageLoader.loadImage("/imgs/BoardLeft.png");
    private static final Image boardCenter = ImageLoader.loadImage("/imgs/BoardCenter.png");
    private static final Image boardRight = ImageLoader.loadImage("/imgs/BoardRight.png");
    private static final Image boardBottomLeft = ImageLoader.loadImage("/imgs/BoardBottomLeft.png");
    private static final Image boardBottom = ImageLoader.loadImage("/imgs/BoardBottom.png");
    private static final Image boardBottomRight = ImageLoader.loadImage("/imgs/BoardBottomRight.png");

    protected void paint(Graphics g) {
        super.paint(g);
        g.drawImage(boardTopLeft, 26, 12, Graphics.TOP | Graphics.LEFT);
        g.drawImage(boardBottomLeft, 26, 157, Graphics.TOP | Graphics.LEFT);
        // The loop runs 101 times, putting edge stamps at x = 38 through 138, so the last one
        // lands at the same x as the right-hand corners.
        for (byte i = 0; i < 101; i++) {
            // top and bottom edges are tiled one pixel at a time
            g.drawImage(boardTop, 38 + i, 12, Graphics.TOP | Graphics.LEFT);
            g.drawImage(boardBottom, 38 + i, 177, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(boardTopRight, 138, 12, Graphics.TOP | Graphics.LEFT);
        g.drawImage(boardBottomRight, 138, 157, Graphics.TOP | Graphics.LEFT);
        for (byte i = 0; i < 6; i++) {
            // Six side tiles at 20-pixel steps cover y = 37, 57, ..., 137.
            g.drawImage(boardLeft, 26, 37 + (i * 20), Graphics.TOP | Graphics.LEFT);
            g.drawImage(boardRight, 138, 37 + (i * 20), Graphics.TOP | Graphics.LEFT);
        }
        for (byte i = 0; i < 32; i++) {
            // Index i maps to column i % 4 and row i / 4, with cells 25 wide and 20 high. For
            // example, i = 9 gives column 1 and row 2, so x = 63 and y = 57.
            g.drawImage(boardCenter, 38 + (i % 4) * 25, 17 + (i / 4) * 20,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
