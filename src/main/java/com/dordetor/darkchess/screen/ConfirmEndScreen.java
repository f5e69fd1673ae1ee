/*
 * Pops up a two-option menu over the board to end the game or start a new one; the right soft key
 * returns to the screen it came from. UP and DOWN move the selection with wrap-around, and FIRE or
 * the left soft key act on it the same way. End game opens a new main menu. New game resets the
 * shared engine first, then goes through the countdown when the level is vs-CPU, or straight to a
 * new game canvas.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ConfirmEndScreen extends FrameCanvas {
  //*****************************************************************************
  //* Static fields
  //*****************************************************************************
  public static final byte OPTION_END_GAME = 0;
  public static final byte OPTION_NEW_GAME = 1;
  public static final String[] OPTIONS = { "End game", "New game" };
  //*****************************************************************************
  //* Instance fields
  //*****************************************************************************
  private byte selected = OPTION_END_GAME;
  private BorderPainter panel = new BorderPainter();
  private BoardRenderer boardView;

  /**
   * Shown again unchanged on Cancel, so the game in progress carries on where it was.
   */
  private GameCanvas returnScreen;
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  public ConfirmEndScreen(BoardRenderer boardView, GameCanvas returnScreen) {
    this.boardView = boardView;
    this.returnScreen = returnScreen;
    this.leftLabel = "Confirm";
    this.rightLabel = "Cancel";
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  public void keyPressed(int keyCode) {
    if (this.getGameAction(keyCode) == Canvas.UP) {
      // Wraps around: UP on the first option moves to the last, and DOWN on the last moves back to
      // the first.
      if (this.selected == OPTION_END_GAME) {
        this.selected = (byte)(OPTIONS.length - 1);
      }
      else {
        this.selected--;
      }
      this.repaint();
    }
    else if (this.getGameAction(keyCode) == Canvas.DOWN) {
      if (this.selected == OPTIONS.length - 1) {
        this.selected = OPTION_END_GAME;
      }
      else {
        this.selected++;
      }
      this.repaint();
    }
    else if (this.getGameAction(keyCode) == Canvas.FIRE) {
      if (this.selected == OPTION_END_GAME) {
        Display.getDisplay(midlet).setCurrent(new MainMenuScreen());
      }
      else {
        // The board is reset before the next screen is built, so that screen starts from a reset
        // board.
        game.resetBoard();
        // Only the vs-CPU level passes through CountdownScreen, which decides who moves first.
        if (game.getLevel() == ModeMenuCanvas.MODE_VS_CPU) {
          Display.getDisplay(midlet).setCurrent(new CountdownScreen());
        }
        else {
          Display.getDisplay(midlet).setCurrent(new GameCanvas());
        }          
      }
    }
    else if (keyCode == KeyCodes.KEY_SOFT_RIGHT) {
      Display.getDisplay(midlet).setCurrent(this.returnScreen);
    }
    else if (keyCode == KeyCodes.KEY_SOFT_LEFT) {
      // The left soft key, labelled Confirm, repeats the FIRE branch exactly.
      if (this.selected == OPTION_END_GAME) {
        Display.getDisplay(midlet).setCurrent(new MainMenuScreen());
      }
      else {
        game.resetBoard();
        if (game.getLevel() == ModeMenuCanvas.MODE_VS_CPU) {
          Display.getDisplay(midlet).setCurrent(new CountdownScreen());
        }
        else {
          Display.getDisplay(midlet).setCurrent(new GameCanvas());
        }          
      }
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    this.boardView.drawBoard(g);
    // The panel at (50, 68), 60 by 34, holds both rows; row i is drawn at y = 72 + 15 * i, so at
    // 72 and 87.
    this.panel.drawBorder(g, 50, 68, 60, 34);
    for (byte i = 0 ; i < OPTIONS.length ; i++) {
      if (i == this.selected) {
        g.setColor(OptionCanvas.HIGHLIGHT_RED, OptionCanvas.HIGHLIGHT_GREEN, OptionCanvas.HIGHLIGHT_BLUE);
      }
      else {
        g.setColor(OptionCanvas.DIM_RED, OptionCanvas.DIM_GREEN, OptionCanvas.DIM_BLUE);
      }
      g.drawString(OPTIONS[i], 54, 72 + i * 15, Graphics.LEFT | Graphics.TOP);
    }
    g.setColor(OptionCanvas.HIGHLIGHT_RED, OptionCanvas.HIGHLIGHT_GREEN, OptionCanvas.HIGHLIGHT_BLUE);
    // The box sits one pixel above and left of the selected text: for the second option it starts
    // at y = 71 + 15 = 86.
    g.drawRect(53, 71 + this.selected * 15, 54, 14);
  }
}
