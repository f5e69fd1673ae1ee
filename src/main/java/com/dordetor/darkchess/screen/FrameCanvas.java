/*
 * Base for the game's full-screen canvases. Its paint clears the screen to black, draws a tiled
 * border frame and writes the two soft-key label strings along the bottom. Subclasses assign
 * leftLabel and rightLabel before calling super.paint, then draw on top of the result. The static
 * game and midlet fields are shared by all subclasses and are never assigned in this class, so
 * they must be set before any subclass constructor or key handler uses them.
 */
package com.dordetor.darkchess.screen;

import com.nokia.mid.ui.FullCanvas;
import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.darkchess.midp.DarkChessMIDlet;
import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base canvas for every screen in the game.
 * <p>
 * Paints the shared border frame and the two soft-key labels, and holds
 * the static {@link #game} and {@link #midlet} references that subclasses
 * use for input handling and screen transitions.
 */
public class FrameCanvas extends FullCanvas {
    private static final Image frameTopLeft = ImageLoader.loadImage("/imgs/FrameTopLeft.png");
    private static final Image frameTop = ImageLoader.loadImage("/imgs/FrameTopBottom.png");
    private static final Image frameTopRight = ImageLoader.loadImage("/imgs/FrameTopRight.png");
    private static final Image frameLeft = ImageLoader.loadImage("/imgs/FrameLeft.png");
    private static final Image frameRight = ImageLoader.loadImage("/imgs/FrameRight.png");
    private static final Image frameBottomLeft = ImageLoader.loadImage("/imgs/FrameBottomLeft.png");
    private static final Image frameBottomRight = ImageLoader.loadImage("/imgs/FrameBottomRight.png");
    private static final Image frameBottom = ImageLoader.loadImage("/imgs/FrameBottomMost.png");
    /**
     * These are plain fields read on every paint, so a subclass that changes them alters the label
     * text on its next repaint.
     */
    protected String leftLabel = "Option";
    protected String rightLabel = "Exit";

    protected static DarkChessEngine game;
    protected static DarkChessMIDlet midlet;

    /** Paints the frame and soft-key labels; subclasses call
     *  {@code super.paint(g)} then overlay their own content. */
    protected void paint(Graphics g) {
        // Clearing the whole canvas first keeps earlier content from showing through any area the
        // tiles leave uncovered.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(frameTopLeft, 0, 0, Graphics.TOP | Graphics.LEFT);
        byte i;
        // 104 one-pixel steps cover x = 12 to 115, the span between the corner images at x = 0 and
        // x = 116.
        for (i = 0; i < 104; i++) {
            g.drawImage(frameTop, 12 + i, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(frameTopRight, 116, 0, Graphics.TOP | Graphics.LEFT);
        // 56 side pieces at 2-pixel steps cover y = 3 to 113, just above the bottom corners at y =
        // 115.
        for (i = 0; i < 56; i++) {
            g.drawImage(frameLeft, 0, 3 + i * 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frameRight, 116, 3 + i * 2, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(frameBottomLeft, 0, 115, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frameBottomRight, 116, 115, Graphics.TOP | Graphics.LEFT);
        for (i = 0; i < 104; i++) {
            g.drawImage(frameTop, 12 + i, 115, Graphics.TOP | Graphics.LEFT);
        }
        // The counter is a short because a byte cannot reach 128 and the loop test would never
        // fail; the strip spans x = 0 to 127.
        for (short j = 0; j < 128; j++) {
            g.drawImage(frameBottom, j, 118, Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString(leftLabel, 1, 116, Graphics.TOP | Graphics.LEFT);
        // The RIGHT anchor with x = getWidth() aligns the label's right end to the screen edge,
        // whatever its width.
        g.drawString(rightLabel, this.getWidth(), 116, Graphics.TOP | Graphics.RIGHT);
    }
}
