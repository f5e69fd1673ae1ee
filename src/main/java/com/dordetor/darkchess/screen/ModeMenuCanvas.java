/*
 * Menu screen listing the two game modes. UP and DOWN move the highlighted index with wrap-around,
 * and FIRE or the left soft key starts a game in the chosen mode through game.newGame. The CPU
 * mode then shows a CountdownScreen, while the two-player mode sets the red turn and opens a
 * GameCanvas directly. The right soft key returns to the canvas passed to the constructor.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu for choosing the game mode: "1P VS CPU" or "1P VS 2P". Selecting
 * an entry sets up a new game and continues to the countdown screen
 * (against the CPU) or directly to the board (two players).
 */
public class ModeMenuCanvas extends FrameCanvas {
    /**
     * These values serve as indices into modeNames, as the argument to newGame, and as the values
     * other screens compare game.getLevel() against, so all three uses must stay in step.
     */
    public static final byte MODE_VS_CPU = 0;
    public static final byte MODE_VS_2P = 1;

    public static final byte ITEM_BACK = 2;

    public static final String[] modeNames = {"1P VS CPU",
                                              "1P VS 2P"};

    private Canvas parentCanvas;
    private TitleBanner titleBanner;
    private byte selectedIndex = 0;
    private BorderPainter borderPainter = new BorderPainter();

    public ModeMenuCanvas(Canvas parentCanvas, TitleBanner titleBanner) {
        this.parentCanvas = parentCanvas;
        this.titleBanner = titleBanner;
    }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == Canvas.UP) {
            // With wrap-around, UP from 0 goes to the last entry (1); otherwise it moves up by
            // one.
            selectedIndex = (selectedIndex == 0) ? (byte) (modeNames.length - 1) : (byte) (selectedIndex - 1);
            this.repaint();
        } else if (getGameAction(keyCode) == Canvas.DOWN) {
            // With wrap-around, DOWN from the last entry goes back to 0.
            selectedIndex = (selectedIndex == modeNames.length - 1) ? (byte) 0 : (byte) (selectedIndex + 1);
            this.repaint();
        } else if (getGameAction(keyCode) == Canvas.FIRE) {
            if (selectedIndex == ITEM_BACK) {
                Display.getDisplay(midlet).setCurrent(parentCanvas);
            } else {
                // newGame receives the highlighted index itself, which works only because each
                // index equals its mode constant.
                game.newGame(selectedIndex);
                if (selectedIndex == MODE_VS_CPU) {
                    Display.getDisplay(midlet).setCurrent(new CountdownScreen());
                } else {
                    // Only the two-player branch sets the turn here; the CPU branch leaves it as
                    // newGame set it.
                    game.setRedTurn(true);
                    Display.getDisplay(midlet).setCurrent(new GameCanvas());
                }
            }
        } else if (keyCode == KeyCodes.KEY_SOFT_RIGHT) {
            Display.getDisplay(midlet).setCurrent(parentCanvas);
        } else if (keyCode == KeyCodes.KEY_SOFT_LEFT) {
            game.newGame(selectedIndex);
            if (selectedIndex == MODE_VS_CPU) {
                Display.getDisplay(midlet).setCurrent(new CountdownScreen());
            } else {
                game.setRedTurn(true);
                Display.getDisplay(midlet).setCurrent(new GameCanvas());
            }
        }
    }

    protected void paint(Graphics g) {
        super.leftLabel = "Confirm";
        super.rightLabel = "Back";
        super.paint(g);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        titleBanner.drawBanner(g);

        // A box 56 wide and 36 high holds the two 16-pixel rows that start at y = 41.
        borderPainter.drawBorder(g, 37, 37, 56, 36);
        g.setColor(OptionCanvas.DIM_RED, OptionCanvas.DIM_GREEN, OptionCanvas.DIM_BLUE);

        for (byte i = 0; i < modeNames.length; i++) {
            g.drawString(modeNames[i], 40, 41 + i * 16, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(OptionCanvas.HIGHLIGHT_RED, OptionCanvas.HIGHLIGHT_GREEN, OptionCanvas.HIGHLIGHT_BLUE);
        // The selected entry is redrawn in the highlight colour over its dim copy and then
        // outlined. Its row y is 41 + index * 16, so index 1 gives 57.
        g.drawString(modeNames[selectedIndex], 40, 41 + selectedIndex * 16, Graphics.TOP | Graphics.LEFT);
        g.drawRect(39, 40 + selectedIndex * 16, 52, 14);
    }
}
