package com.dordetor.darkchess.screen;

import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.darkchess.GameListener;
import com.dordetor.util.ImageLoader;
import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Primary gameplay canvas.
 * <p>
 * Holds the cursor and the selected cell and is notified by the engine
 * through {@link GameListener}. {@link #run()} starts the engine on its
 * own thread. Keys are only handled on the first player's turn or in
 * two-player mode.
 * <ul>
 *   <li>UP/DOWN move the cursor by a row of 4 cells, LEFT/RIGHT by one.</li>
 *   <li>FIRE passes the cursor and the selected cell to the engine and
 *       acts on the returned result code.</li>
 *   <li>The left soft key opens the option menu; the right soft key
 *       opens the end-game confirmation.</li>
 * </ul>
 */
public class GameCanvas extends FrameCanvas implements Runnable, GameListener {

    /** Current cursor position on the 4x8 board grid. */
    private byte cursorCell = 18;
    /** Currently-selected source cell, or {@code -1} when nothing is picked. */
    private byte selectedCell = -1;

    /**
     * Built in a field initializer, so FrameCanvas.game must already be set when this canvas is
     * created.
     */
    private BoardRenderer boardView = new BoardRenderer(game);
    private Image handImage = ImageLoader.loadImage("/imgs/Hand.png");

    public GameCanvas() {
        // The listener is registered before the engine thread starts, so callbacks from the first
        // run reach this canvas.
        game.setListener(this);
        (new Thread(this)).start();
    }

    public void engineMoved() {
        this.repaint();
    }

    public void engineLost() {
        // Same steps as a FIRE whose move defeats a side: pass one more than the win count, then
        // show result screen 1.
        game.setWinCount(game.getWinCount() + 1);
        Display.getDisplay(midlet).setCurrent(new NewGameScreen(NewGameScreen.GOAL_WIN, boardView));
    }

    public void engineWon() {
        // Mirror of engineLost for blue: pass one more than the lost count, then show result
        // screen 2.
        game.setLostCount(game.getLostCount() + 1);
        Display.getDisplay(midlet).setCurrent(new NewGameScreen(NewGameScreen.GOAL_LOSS, boardView));
    }

    /** Starts the engine when this canvas is created. */
    public void run() {
        game.startIfIdle();
    }

    public void keyPressed(int keyCode) {
        // Keys are ignored unless it is red's turn or the level is 1, so nothing responds while
        // the CPU plays.
        if (!(game.isRedTurn() || game.getLevel() == ModeMenuCanvas.MODE_VS_2P)) {
            return; // CPU's turn
        }

        if (keyCode == KeyCodes.KEY_SOFT_LEFT) { // left soft key -> options
            Display.getDisplay(midlet).setCurrent(new OptionCanvas(this, boardView));
        } else if (keyCode == KeyCodes.KEY_SOFT_RIGHT){
            Display.getDisplay(midlet).setCurrent(new ConfirmEndScreen(boardView ,this));

        } else if (getGameAction(keyCode) == Canvas.UP) {
            // Cells run 0..31 in 4 columns by 8 rows. UP stops at row 0, and DOWN allows only
            // cells up to 27, since 27+4 = 31 is the last cell.
            if (cursorCell >= 4) {
                cursorCell -= 4;
                this.repaint();
            }
        } else if (getGameAction(keyCode) == Canvas.LEFT) {
            // Column is cell % 4. LEFT stops at column 0 and RIGHT at column 3, so the cursor
            // never wraps to another row.
            if (cursorCell % 4 != 0) {
                cursorCell--;
                this.repaint();
            }
        } else if (getGameAction(keyCode) == Canvas.DOWN) {
            if (cursorCell <= 27) {
                cursorCell += 4;
                this.repaint();
            }
        } else if (getGameAction(keyCode) == Canvas.RIGHT) {
            if (cursorCell % 4 != 3) {
                cursorCell++;
                this.repaint();
            }
        } else if (getGameAction(keyCode) == Canvas.FIRE) {
            // selectedCell is -1 when nothing is picked. The engine receives both cells and
            // returns a result code.
            byte moveResult = game.evaluateMove(cursorCell, selectedCell);
            if (moveResult == DarkChessEngine.RESULT_MOVED) {
                selectedCell = -1;
                this.repaint();
                // The repaint is requested before the turn switches or the result screen opens.
                if (game.isDrawByCount()) {
                    Display.getDisplay(midlet).setCurrent(new NewGameScreen(NewGameScreen.GOAL_DRAW, boardView));
                } else {
                    game.switchTurn();
                }
            } else if (moveResult == DarkChessEngine.RESULT_REVEALED) {
                selectedCell = -1;
                this.repaint();
                game.switchTurn();
            } else if (moveResult == DarkChessEngine.RESULT_CAPTURED) {
                selectedCell = -1;
                this.repaint();
                if (game.isSideDefeated()){
                    game.setWinCount(game.getWinCount() + 1);
                    Display.getDisplay(midlet).setCurrent(new NewGameScreen(NewGameScreen.GOAL_WIN, boardView));
                } else
                    game.switchTurn();
            } else if (moveResult == DarkChessEngine.RESULT_SELECTED) { // keep the cursor cell as the selection
                // Only code 1 keeps a selection. Every other code clears it.
                selectedCell = cursorCell;
                this.repaint();
            } else {
                selectedCell = -1;
                this.repaint();
            }
        }
    }

    protected void paint(Graphics g) {
        super.paint(g);
        boardView.drawBoard(g);
        if (selectedCell != -1) {
            g.setColor(0, 0, 127);
            // The outline sits one pixel up and left of the cell at 12+col*26, 3+row*14. For
            // example, cell 18 (column 2, row 4) gives x 63, y 58.
            g.drawRect(11 + (selectedCell % 4) * 26, 2 + (selectedCell / 4) * 14, 26, 14);
        }
        // The hand is offset 13,7 from the cell origin, the centre of a 26x14 cell. Cell 18 puts
        // it at 77, 66.
        g.drawImage(handImage, 25 + (cursorCell % 4) * 26, 10 + (cursorCell / 4) * 14,
                Graphics.TOP | Graphics.LEFT);

    }
}
