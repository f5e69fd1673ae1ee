/*
 * Option menu with two entries in a bordered box, drawn over either a title banner or a board. UP
 * and DOWN wrap the selection between the entries. FIRE or the left soft key opens either a
 * record-clear ConfirmCanvas or a Form of rules text whose command leads to returnCanvas. The
 * right soft key goes straight back to returnCanvas. The first constructor builds a banner or a
 * fresh BoardRenderer depending on fromTitle; the second reuses the caller's BoardRenderer and
 * always builds a banner to hand to the confirmation overlay.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Option menu drawn over either the title banner or the board.
 * <p>
 * Offers two entries: "Record" opens the record-clear confirmation and
 * "Instructions" shows the rules. The second constructor draws the board
 * behind the menu and leaves the soft-key labels at their defaults.
 */
public class OptionCanvas extends FrameCanvas {

    /** Highlighted-text colour (pale yellow). */
    public static final short HIGHLIGHT_RED = 252;
    public static final short HIGHLIGHT_GREEN = 251;
    public static final short HIGHLIGHT_BLUE = 203;
    /** Secondary-text colour (muted green). */
    public static final short DIM_RED = 110;
    public static final short DIM_GREEN = 130;
    public static final short DIM_BLUE = 103;

    /**
     * The order fixes what selectedIndex means: 0 is the record-clear entry and 1 is the
     * instructions entry, matching the checks in keyPressed.
     */
    private static final String[] MENU_ITEMS = {"Record", "Instructions"};

    private byte selectedIndex = 0;
    private BorderPainter borderPainter = new BorderPainter();
    /**
     * Chooses what paint draws behind the menu: titleBanner when true, boardView when false, so
     * the matching field must be set.
     */
    private boolean fromTitle;
    private BoardRenderer boardView;
    /**
     * Where Back leads, both from this menu and from the instructions Form.
     */
    private Canvas returnCanvas;
    private TitleBanner titleBanner;

    /**
     * Draws the title banner behind the menu when {@code fromTitle} is true,
     * otherwise a board, and uses the Confirm/Back soft-key labels.
     */
    public OptionCanvas(boolean fromTitle, Canvas returnCanvas) {
        this.fromTitle = fromTitle;
        if (fromTitle)
            titleBanner = new TitleBanner(game);
        else
            boardView = new BoardRenderer(game);
        this.returnCanvas = returnCanvas;

        super.leftLabel = "Confirm";
        super.rightLabel = "Back";
    }

    /**
     * Draws the given board behind the menu. The banner is built only for the
     * record-clear confirmation, and the soft-key labels are not changed in this mode.
     */
    public OptionCanvas(Canvas returnCanvas, BoardRenderer boardCopy) {
        // With fromTitle false, paint draws boardCopy, the caller's board, rather than a banner.
        this.fromTitle = false;
        this.returnCanvas = returnCanvas;
        this.boardView = boardCopy;
        titleBanner = new TitleBanner(game);
    }

    /** UP/DOWN move the selection, FIRE or the left soft key confirms,
     *  the right soft key returns. */
    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == Canvas.UP) {
            // With only two entries, UP and DOWN both just toggle between 0 and 1.
            selectedIndex = (selectedIndex == 0) ? (byte) (MENU_ITEMS.length - 1) : (byte) (selectedIndex - 1);
            repaint();
        } else if (getGameAction(keyCode) == Canvas.DOWN) {
            selectedIndex = (selectedIndex == MENU_ITEMS.length - 1) ? (byte) 0 : (byte) (selectedIndex + 1);
            repaint();
        }

        else if (getGameAction(keyCode) == Canvas.FIRE) {
            // index 1 shows the rules, index 0 opens the record-clear confirmation
            if (selectedIndex == 1) {
                // A new Form is built on every selection. Its listener ignores which command fired
                // and always shows returnCanvas, so Back skips this menu and goes one level
                // further back.
                Form instructions = new Form("Instructions");
                instructions.append("The Gaming Rules:\n1. The purpose of the game is to eliminate all the opposing chess pieces.\n2. Each time, each piece can only move either horizontal or diagonal with single step.\n3. Depending on the strength of the piece, Strongest can take the weakest, but the weakest may not take on the strongest. Same level may take on each other.\n4. Special rule, infantry can take on General, But General may not take on the infantry. Canon must take on its opponents over one block of space.\n\nHierarchy of the chess piece:\nKing -> Bishop -> Advisor -> Chariot -> Horseman -> Canon -> Infantryman ->King\nGeneral -> Bishop -> Advisor -> Chariot -> Horseman -> Canon -> Solider   ->General\n\nKeyboard Explanation\uff1a\n[2] - Up\n[4] - Left\n[6]- Right\n[8] - Down\n[5] - Select/Enter\n");
                instructions.addCommand(new Command("Back", Command.OK, 1));
                instructions.setCommandListener(new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        // Reads the enclosing returnCanvas field, so it goes to whatever canvas
                        // this menu was built with.
                        Display.getDisplay(midlet).setCurrent(returnCanvas);
                    }
                });
                Display.getDisplay(midlet).setCurrent(instructions);
            } else if (selectedIndex == 0) {
                // Passing this as the parent makes the confirmation come back to this menu after
                // either Yes or No.
                Display.getDisplay(midlet).setCurrent(new ConfirmCanvas(this, titleBanner, false));
                this.repaint();
            }
        } else if (keyCode == KeyCodes.KEY_SOFT_RIGHT) { // right soft key -> back
            Display.getDisplay(midlet).setCurrent(returnCanvas);
        } else if (keyCode == KeyCodes.KEY_SOFT_LEFT) { // left soft key -> select
            if (selectedIndex == 1) {
                // Same rules Form as the FIRE branch, but its Back command has type BACK rather
                // than OK; the listener treats both alike.
                Form instructions = new Form("Instructions");
                instructions.append("The Gaming Rules:\n1. The purpose of the game is to eliminate all the opposing chess pieces.\n2. Each time, each piece can only move either horizontal or diagonal with single step.\n3. Depending on the strength of the piece, Strongest can take the weakest, but the weakest may not take on the strongest. Same level may take on each other.\n4. Special rule, infantry can take on General, But General may not take on the infantry. Canon must take on its opponents over one block of space.\n\nHierarchy of the chess piece:\nKing -> Bishop -> Advisor -> Chariot -> Horseman -> Canon -> Infantryman ->King\nGeneral -> Bishop -> Advisor -> Chariot -> Horseman -> Canon -> Solider   ->General\n\nKeyboard Explanation\uff1a\n[2] - Up\n[4] - Left\n[6]- Right\n[8] - Down\n[5] - Select/Enter\n");
                instructions.addCommand(new Command("Back", Command.BACK, 1));
                instructions.setCommandListener(new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        Display.getDisplay(midlet).setCurrent(returnCanvas);
                    }
                });
                Display.getDisplay(midlet).setCurrent(instructions);
            } else if (selectedIndex == 0) {
                // Same record-clear confirmation as the FIRE branch.
                Display.getDisplay(midlet).setCurrent(new ConfirmCanvas(this, titleBanner, false));
                this.repaint();
            }
        }
    }

    protected void paint(Graphics g) {
        // The frame and soft-key labels must be drawn first so the backdrop and menu land on top
        // of them.
        super.paint(g);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (fromTitle)
            titleBanner.drawBanner(g);
        else
            boardView.drawBoard(g);

        // The box spans x = 12 to 116 and y = 67 to 115, filling the lower part of the area inside
        // the frame.
        borderPainter.drawBorder(g, 12, 67, 104, 48);
        g.setColor(DIM_RED, DIM_GREEN, DIM_BLUE);
        // Drawn in the dim colour before the menu text, at x = 41 on the second row (y = 86 + 14 =
        // 100).
        g.drawString("\uff1a", 41, 100, Graphics.TOP | Graphics.LEFT);

        g.setColor(HIGHLIGHT_RED, HIGHLIGHT_GREEN, HIGHLIGHT_BLUE);
        g.drawString("Option", 15, 70, Graphics.TOP | Graphics.LEFT);

        for (byte i = 0; i < MENU_ITEMS.length; i++) {
            g.drawString(MENU_ITEMS[i], 15, 86 + i * 14, Graphics.TOP | Graphics.LEFT);
        }
        // "clear" goes at x = 53 on the first row (y = 86), so the first entry reads "Record
        // clear".
        g.drawString("clear", 53, 86, Graphics.TOP | Graphics.LEFT);

        // The outline sits one pixel above each text row, at y = 85 + index * 14 (99 for index 1).
        // Its width of 99 spans the row inside the box.
        g.drawRect(14, 85 + selectedIndex * 14, 99, 14);
    }
}
