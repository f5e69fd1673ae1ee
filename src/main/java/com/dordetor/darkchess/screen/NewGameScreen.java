/*
 * Ends a finished game by showing the dimmed board under the outcome image and a Yes/No prompt.
 * LEFT or RIGHT toggles the choice, and FIRE or the left soft key acts on it. Yes resets the
 * shared engine and opens the countdown in vs-CPU mode or a new game canvas otherwise; No returns
 * to the main menu. The right soft key goes to the main menu whatever is selected.
 */
package com.dordetor.darkchess.screen;

import com.dordetor.util.ImageLoader;
import com.dordetor.util.KeyCodes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Yes/No prompt for a new game, drawn over a dimmed board with the goal image. The goal value
 * indexes GameConstants.GOAL_X and GOAL_Y and names the file, so GOAL_WIN loads
 * /imgs/Goal1.png.
 */
public class NewGameScreen extends FrameCanvas {
  //*****************************************************************************
  //* Static fields
  //*****************************************************************************
  public static final byte GOAL_DRAW = 0;
  public static final byte GOAL_WIN = 1;
  public static final byte GOAL_LOSS = 2;

  //*****************************************************************************
  //* Instance fields
  //*****************************************************************************
  private boolean yesSelected = true;
  private Image darkenImage = ImageLoader.loadImage("/imgs/darken.png");
  /**
   * Used as an index in paint, so it must fit within GameConstants.GOAL_X and GOAL_Y.
   */
  private byte goal;
  private BoardRenderer board;
  private Image goalImage;
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  public NewGameScreen(byte goal, BoardRenderer board) {
    super();
    this.goal = goal;
    this.board = board;
    // Loaded once here rather than on every paint; for GOAL_LOSS this is /imgs/Goal2.png.
    this.goalImage =
      ImageLoader.loadImage("/imgs/Goal" + this.goal + ".png");
    this.leftLabel = "Confirm";
    this.rightLabel = "Title";
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  public void keyPressed(int keyCode) {
    System.out.println("nKeyCode: " + keyCode);
    if (keyCode == KeyCodes.KEY_SOFT_RIGHT) {
      Display.getDisplay(midlet).setCurrent(new MainMenuScreen());
    }
    else if (keyCode == KeyCodes.KEY_SOFT_LEFT) {
      // The left soft key does the same as FIRE does below.
      if (this.yesSelected) {
        game.resetBoard();
        if (game.getLevel() == ModeMenuCanvas.MODE_VS_CPU) {
          Display.getDisplay(midlet).setCurrent(new CountdownScreen());
        }
        else {
          Display.getDisplay(midlet).setCurrent(new GameCanvas());
        }
      }
      else {
        Display.getDisplay(midlet).setCurrent(new MainMenuScreen());
      }
    }
    else {
      // Other keys go through getGameAction; any action besides LEFT, RIGHT and FIRE, such as UP
      // or DOWN, does nothing.
      switch (this.getGameAction(keyCode)) {
        case Canvas.LEFT:
        case Canvas.RIGHT:
          // With only two choices, one flag flip moves the selection in either direction.
          this.yesSelected = !this.yesSelected;
          this.repaint();
          break;
        case Canvas.FIRE:
          if (this.yesSelected) {
            game.resetBoard();
            if (game.getLevel() == ModeMenuCanvas.MODE_VS_CPU) {
              Display.getDisplay(midlet).setCurrent(new CountdownScreen());
            }
            else {
              Display.getDisplay(midlet).setCurrent(new GameCanvas());
            }
          }
          else {
            Display.getDisplay(midlet).setCurrent(new MainMenuScreen());
          }
          break;
      }
    }
  }

  protected void paint(Graphics graphics) {
    super.paint(graphics);
    this.board.drawBoard(graphics);
    // 28 strips, 4 pixels apart from y = 3 to y = 111, dim the board under the prompt.
    for (byte k = 0 ; k < 28 ; k++) {
      graphics.drawImage(this.darkenImage, 11, 3 + k * 4,
                       Graphics.LEFT | Graphics.TOP);
    }
    // Versus mode: show which player is on turn
    if (game.getLevel() == ModeMenuCanvas.MODE_VS_2P) {
      // Each label is drawn black one pixel right and down, then white on top, which gives it a
      // drop shadow; the prompt text below uses the same pattern.
      graphics.setColor(0, 0, 0);
      if (game.isRedTurn()) {
        graphics.drawString("1P", this.getWidth() / 2 + 1, 20,
                                  Graphics.HCENTER | Graphics.TOP);
      }
      else {
        graphics.drawString("2P", this.getWidth() / 2 + 1, 20,
                                  Graphics.HCENTER | Graphics.TOP);
      }
      graphics.setColor(255, 255, 255);
      if (game.isRedTurn()) {
        graphics.drawString("1P", this.getWidth() / 2, 19,
                                  Graphics.HCENTER | Graphics.TOP);
      }
      else {
        graphics.drawString("2P", this.getWidth() / 2, 19,
                                  Graphics.HCENTER | Graphics.TOP);
      }
    }
    // The outcome image position comes from tables indexed by goal, so GOAL_LOSS uses entry 2 of
    // each.
    graphics.drawImage(this.goalImage, GameConstants.GOAL_X[this.goal],
                                       GameConstants.GOAL_Y[this.goal],
                                       Graphics.LEFT | Graphics.TOP);
    graphics.setColor(0, 0, 0);
    graphics.drawString("New game", this.getWidth() / 2 + 1, 72,
                                    Graphics.HCENTER | Graphics.TOP);
    graphics.setColor(255, 255, 255);
    graphics.drawString("New game", this.getWidth() / 2, 71,
                                    Graphics.HCENTER | Graphics.TOP);
    graphics.setColor(0, 0, 0);
    // Yes is centered 20 pixels left of the screen middle and No 20 pixels right; the selected
    // word is drawn yellow over its black shadow and the other white.
    graphics.drawString("Yes", this.getWidth() / 2 - 20 + 1, 88,
                                    Graphics.HCENTER | Graphics.TOP);
    if (this.yesSelected) {
      graphics.setColor(255, 255, 0);
    }
    else {
      graphics.setColor(255, 255, 255);
    }
    graphics.drawString("Yes", this.getWidth() / 2 - 20, 87,
                                    Graphics.HCENTER | Graphics.TOP);
    graphics.setColor(255, 255, 255);
    // The slash has no shadow and is drawn at y = 88, the row used by the word shadows.
    graphics.drawString("/", this.getWidth() / 2, 88,
                                    Graphics.HCENTER | Graphics.TOP);
    graphics.setColor(0, 0, 0);
    graphics.drawString("No", this.getWidth() / 2 + 20 + 1, 88,
                                    Graphics.HCENTER | Graphics.TOP);
    if (this.yesSelected) {
      graphics.setColor(255, 255, 255);
    }
    else {
      graphics.setColor(255, 255, 0);
    }
    graphics.drawString("No", this.getWidth() / 2 + 20, 87,
                                    Graphics.HCENTER | Graphics.TOP);
  }
}
