package com.dordetor.darkchess.screen;

import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Generic Yes/No confirmation overlay used in two contexts: exiting the
 * MIDlet and clearing the local records.
 * <p>
 * {@code exitMode} sets the {@link #options} first entry to match the
 * active context. On a "Yes" in exit mode the MIDlet is destroyed;
 * otherwise the records are cleared and control returns to the parent
 * canvas.
 */
public class ConfirmCanvas extends FrameCanvas {

    /** Index 0 is the prompt label; indices 1..2 are the selectable
     *  answers. {@code selectedIndex} always points at one of 1..2. */
    public static final String[] options = {"", "Yes", "No"};
    private Canvas parentCanvas;
    private TitleBanner titleBanner;
    /**
     * Starts on "Yes". UP and DOWN toggle between 1 and 2.
     */
    private byte selectedIndex = 1;
    private BorderPainter borderPainter = new BorderPainter();

    private boolean exitMode; // false: clear record mode / true: exit game mode

    public ConfirmCanvas(Canvas parentCanvas, TitleBanner titleBanner, boolean exitMode) {
        this.parentCanvas = parentCanvas;
        this.titleBanner = titleBanner;
        this.exitMode = exitMode;
        // options is static, so this rewrites the prompt for every instance. The most recently
        // constructed instance decides what all of them show.
        options[0] = exitMode ? "Exit game" : "Record clear";
    }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN) {
            selectedIndex = (selectedIndex == 1) ? (byte) 2 : (byte) 1;
            this.repaint();
        }

        else if (getGameAction(keyCode) == Canvas.FIRE) {

            // Index 2 is "No" and always goes back without acting.
            if (selectedIndex == 2) {
                Display.getDisplay(midlet).setCurrent(parentCanvas);
            } else if (exitMode) {
                midlet.notifyDestroyed();
            } else {
                // Both are reset to 0. GameCanvas otherwise passes one more than the current win
                // or lost count to these calls.
                game.setWinCount(0);
                game.setLostCount(0);
                Display.getDisplay(midlet).setCurrent(parentCanvas);
            }
        } else if (keyCode == KeyCodes.KEY_SOFT_RIGHT) { // right soft key -> cancel
            Display.getDisplay(midlet).setCurrent(parentCanvas);
        } else if (keyCode == KeyCodes.KEY_SOFT_LEFT) { // left soft key -> confirm
            // The left soft key confirms whatever is selected, so on "No" it cancels just as FIRE
            // does.
            if (selectedIndex == 1) {
                if (exitMode) {
                    midlet.notifyDestroyed();
                } else {
                    game.setWinCount(0);
                    game.setLostCount(0);
                    Display.getDisplay(midlet).setCurrent(parentCanvas);
                }
            } else {
                Display.getDisplay(midlet).setCurrent(parentCanvas);
            }
        }
    }

    protected void paint(Graphics g) {
        // Labels are set on every paint because the constructor leaves the FrameCanvas defaults.
        super.leftLabel = "Confirm";
        super.rightLabel = "Cancel";
        super.paint(g);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        titleBanner.drawBanner(g);

        borderPainter.drawBorder(g, 37, 37, 64, 54);
        g.setColor(OptionCanvas.DIM_RED, OptionCanvas.DIM_GREEN, OptionCanvas.DIM_BLUE);

        // The prompt (index 0) is drawn in highlight and the answers dim. The selected answer is
        // then redrawn in highlight.
        for (byte i = 0; i < options.length; i++) {
            if (i == 0) {
                g.setColor(OptionCanvas.HIGHLIGHT_RED, OptionCanvas.HIGHLIGHT_GREEN,
                        OptionCanvas.HIGHLIGHT_BLUE);
            } else {
                g.setColor(OptionCanvas.DIM_RED, OptionCanvas.DIM_GREEN, OptionCanvas.DIM_BLUE);
            }
            g.drawString(options[i], 40, 41 + i * 16, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(OptionCanvas.HIGHLIGHT_RED, OptionCanvas.HIGHLIGHT_GREEN, OptionCanvas.HIGHLIGHT_BLUE);
        g.drawString(options[selectedIndex], 40, 41 + selectedIndex * 16, Graphics.TOP | Graphics.LEFT);
        // The box surrounds row 1 or 2 at y 56 or 72, spanning x 39..87, inside the border's x
        // 37..101.
        g.drawRect(39, 40 + selectedIndex * 16, 48, 14);
    }
}
