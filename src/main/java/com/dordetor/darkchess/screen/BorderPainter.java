/*
 * Draws a bevelled rectangle: a solid fill, then light lines along the top and left edges and dark
 * lines along the bottom and right. The nine constants are RGB components passed straight to
 * setColor.
 */
package com.dordetor.darkchess.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Helper for the bevelled popup border used by the overlays:
 * a filled rectangle with a light top-left and a dark bottom-right edge.
 */
public class BorderPainter {
    public static final short BORDER_FILL_RED = 82;
    public static final short BORDER_FILL_GREEN = 97;
    public static final short BORDER_FILL_BLUE = 80;
    public static final short BORDER_LIGHT_RED = 150;
    public static final short BORDER_LIGHT_GREEN = 170;
    public static final short BORDER_LIGHT_BLUE = 108;
    public static final short BORDER_SHADOW_RED = 40;
    public static final short BORDER_SHADOW_GREEN = 57;
    public static final short BORDER_SHADOW_BLUE = 53;

    /**
     * The fill must come first or it would cover the edge lines. The lines end at x + w and y + h,
     * so the outline reaches one pixel past the fill on the right and bottom. For example, w = 56
     * fills x..x+55 and draws the right edge at x+56.
     */
    public void drawBorder(Graphics g, int x, int y, int w, int h) {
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
