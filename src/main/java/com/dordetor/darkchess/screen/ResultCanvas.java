/*
 * Shows the title image over the frame and, when game.isShowScore() is true, a line of the win and
 * loss counts centred across the screen. It keeps its own copies of the border and text colour
 * constants, with the same values as BorderPainter and OptionCanvas. It also has a drawBorder that
 * paints the same bevel.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.ImageLoader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the title image and, when the show-score flag is set,
 * the win/lose tally centred below it.
 */
public class ResultCanvas extends FrameCanvas {
    public static final short BORDER_FILL_RED = 82;
    public static final short BORDER_FILL_GREEN = 97;
    public static final short BORDER_FILL_BLUE = 80;
    public static final short BORDER_LIGHT_RED = 150;
    public static final short BORDER_LIGHT_GREEN = 170;
    public static final short BORDER_LIGHT_BLUE = 108;
    public static final short BORDER_SHADOW_RED = 40;
    public static final short BORDER_SHADOW_GREEN = 57;
    public static final short BORDER_SHADOW_BLUE = 53;
    public static final short HIGHLIGHT_RED = 252;
    public static final short HIGHLIGHT_GREEN = 251;
    public static final short HIGHLIGHT_BLUE = 203;
    public static final short DIM_RED = 110;
    public static final short DIM_GREEN = 130;
    public static final short DIM_BLUE = 103;

    /**
     * Static, so the image is loaded once when the class initialises and shared by every instance.
     */
    private static Image titleImage = ImageLoader.loadImage("/imgs/title.png");

    protected void paint(Graphics g) {
        super.paint(g);

        g.drawImage(titleImage, 26, 20, Graphics.TOP | Graphics.LEFT);

        // Without the show-score flag, only the title image is shown.
        if (game.isShowScore()) {
            // Builds text such as "3Win 1Lose " from the two counts, with no space between each
            // number and its word.
            String text = game.getWinCount() + "Win " + game.getLostCount() + "Lose ";
            g.setColor(HIGHLIGHT_RED, HIGHLIGHT_GREEN, HIGHLIGHT_BLUE);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // The centred x is (width - text width) / 2. For example, width 128 and text width 60
            // give x = 34.
            g.drawString(text, (this.getWidth() - g.getFont().stringWidth(text)) / 2, 184,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the fill first, then the light top and left lines, then the dark bottom and right
     * lines. The lines end at x + w and y + h, one pixel past the fill.
     */
    protected void drawBorder(Graphics g, int x, int y, int w, int h) {
        g.setColor(BORDER_FILL_RED, BORDER_FILL_GREEN, BORDER_FILL_BLUE);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER_LIGHT_RED, BORDER_LIGHT_GREEN, BORDER_LIGHT_BLUE);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
        g.setColor(BORDER_SHADOW_RED, BORDER_SHADOW_GREEN, BORDER_SHADOW_BLUE);
        g.drawLine(x, y + h, x + w, y + h);
        g.drawLine(x + w, y, x + w, y + h);
    }
}
