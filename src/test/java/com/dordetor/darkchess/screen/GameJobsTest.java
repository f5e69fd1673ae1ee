/*
 * Plays each job of the game through Phone, which keeps one emulated MIDlet running for the whole
 * test JVM, so state carries from test to test. Each test therefore starts from title() or a
 * helper built on it, checks screens by identity with showing, and checks the win and loss record
 * against counts read at its start rather than fixed numbers. Squares follow the engine's rows of
 * four, with the cursor starting on 18.
 */
package com.dordetor.darkchess.screen;

import static com.dordetor.darkchess.DarkChessEngine.EMPTY_SQUARE;
import static com.dordetor.darkchess.DarkChessEngine.FACE_DOWN;
import static com.dordetor.darkchess.DarkChessEngine.FACE_UP;
import static com.dordetor.darkchess.DarkChessEngine.REMOVED;
import static com.dordetor.darkchess.screen.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dordetor.darkchess.midp.DarkChessMIDlet;
import com.dordetor.darkchess.score.ScoreSettings;
import com.dordetor.util.PersistentMap;

import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/** One test a job of the game, played by keys in the emulator. */
public class GameJobsTest {

  @Test
  public void startShowsBothSplashesThenTheTitleMenu() {
    start();
    // startScreens holds the first boot's screens, so this holds even when another test started
    // the MIDlet.
    assertEquals(Arrays.asList(SplashScreen.class, SplashCanvas.class, MainMenuScreen.class),
        startScreens);
    assertTrue("FIRE skips the waits", splashMillis < 2500);
  }

  @Test
  public void titleMenuOpensModesOptionsAndTheExitPrompt() {
    MainMenuScreen title = title();
    // FIRE opens the mode menu and SOFT_RIGHT returns to the same title instance, as SOFT_LEFT and
    // SOFT_RIGHT do for options; SOFT_RIGHT on the title then opens the exit prompt.
    press(FIRE);
    await(ModeMenuCanvas.class);
    press(SOFT_RIGHT);
    showing(title);
    press(SOFT_LEFT);
    await(OptionCanvas.class);
    press(SOFT_RIGHT);
    showing(title);
    press(SOFT_RIGHT);
    await(ConfirmCanvas.class);
  }

  @Test
  public void twoPlayersTakeTurnsOnAFaceDownBoard() {
    twoPlayerGame();
    // Level 1 marks a game with no engine, which title() also relies on.
    assertEquals(1, game().getLevel());
    assertEquals(32, count(FACE_DOWN));
    assertTrue(game().isRedTurn());
    press(FIRE);
    assertEquals(FACE_UP, game().getCell((byte) 18, (byte) 2));
    assertFalse(game().isRedTurn());
    press(UP, FIRE);
    assertEquals(FACE_UP, game().getCell((byte) 14, (byte) 2));
    assertTrue(game().isRedTurn());
  }

  @Test
  public void enginePlaysItsSideOnItsOwnThread() {
    cpuGame();
    int hidden = 0;
    while (game().getCell((byte) hidden, (byte) 2) != FACE_DOWN) {
      hidden++;
    }
    cursorTo(hidden);
    press(FIRE);
    assertFalse(game().isRedTurn());
    String before = board();
    // The engine answers on its own thread, so the test polls for the turn to come back.
    until("the engine's move", () -> game().isRedTurn());
    assertNotEquals(before, board());
  }

  @Test
  public void piecesRevealStepAndCaptureByKeys() {
    twoPlayerGame();
    firstReveal();
    position(game(), 17, 1, 4, 20, 0, 4, 3, 1, 2, 7, 0, 5, 11, 0, 3);
    String before = board();
    move(17, 19);
    assertEquals("a move two squares away is refused", before, board());
    assertFalse(game().isRedTurn());
    move(17, 16);
    assertEquals(1, game().getCell((byte) 16, (byte) 0));
    assertEquals(REMOVED, game().getCell((byte) 17, (byte) 2));
    assertTrue(game().isRedTurn());
    // Red's rank 4 on 20, right below 16, takes blue's equal rank there.
    move(20, 16);
    assertEquals(0, game().getCell((byte) 16, (byte) 0));
    assertEquals(REMOVED, game().getCell((byte) 20, (byte) 2));
    // Blue's rank 2 on 3 takes 11 down the column, over the single screen on 7.
    move(3, 11);
    assertEquals(1, game().getCell((byte) 11, (byte) 0));
    assertEquals(2, game().getCell((byte) 11, (byte) 1));
    assertEquals(REMOVED, game().getCell((byte) 3, (byte) 2));
  }

  /** 2P takes 1P's last piece. */
  private static void winTwoPlayerGame() {
    twoPlayerGame();
    firstReveal();
    // firstReveal left 2P to move; 15 captures leave 1P one piece, the rank 6 that the rank 7 on
    // 16 takes next to it.
    strip(game(), 0, 15);
    position(game(), 16, 1, 7, 17, 0, 6);
    move(16, 17);
    await(NewGameScreen.class);
  }

  @Test
  public void gamesEndInAWinALossOrADraw() {
    start();
    int wins = game().getWinCount();
    int losses = game().getLostCount();
    winTwoPlayerGame();
    assertEquals(wins + 1, game().getWinCount());

    // The engine takes the player's last piece.
    cpuGame();
    strip(game(), 0, 15);
    position(game(), 0, 0, 6, 5, 1, 7);
    // 1P moves its last piece from 0 to 1, beside the engine's rank 7 on 5, which takes it.
    move(0, 1);
    await(NewGameScreen.class);
    assertEquals(losses + 1, game().getLostCount());

    press(FIRE);
    await(CountdownScreen.class);
    afterCountdown();
    // The engine's general is boxed in by two soldiers and has no move.
    position(game(), 0, 1, 7, 1, 0, 1, 4, 0, 1, 31, 0, 3);
    move(31, 30);
    await(NewGameScreen.class);
    assertEquals(wins + 2, game().getWinCount());

    press(FIRE);
    await(CountdownScreen.class);
    afterCountdown();
    // The last hidden piece opens, 28 quiet moves follow, then the engine makes the 30th.
    position(game(), 0, 0, 3, 31, 1, 3, 15, 1, 3);
    game().setCell((byte) 15, (byte) 2, FACE_DOWN);
    game().evaluateMove((byte) 15, EMPTY_SQUARE);
    for (int i = 0; i < 28; i++) {
      // Each pair moves the piece from 0 to 1 and back, so it stands on 0 after 28 moves.
      game().evaluateMove((byte) (1 - i % 2), (byte) (i % 2));
    }
    move(0, 1);
    until("the engine's 30th quiet move", () -> game().isRedTurn());
    move(1, 0);
    await(NewGameScreen.class);
    // Neither count changes, so the draw is recorded as neither win nor loss.
    assertEquals(wins + 2, game().getWinCount());
    assertEquals(losses + 1, game().getLostCount());

    press(FIRE);
    await(CountdownScreen.class);
    afterCountdown();
    assertFalse("the next game counts quiet moves from 0", game().isDrawByCount());
  }

  @Test
  public void newGameScreenStartsAgainOrGoesToTheTitle() {
    winTwoPlayerGame();
    press(FIRE);
    await(GameCanvas.class);
    assertEquals(32, count(FACE_DOWN));
    winTwoPlayerGame();
    // RIGHT moves the new-game prompt to its second choice, which leads to the title, as
    // SOFT_RIGHT does.
    press(RIGHT, FIRE);
    await(MainMenuScreen.class);
    winTwoPlayerGame();
    press(SOFT_RIGHT);
    await(MainMenuScreen.class);
  }

  @Test
  public void rightSoftKeyInAGameEndsRestartsOrCancels() {
    GameCanvas board = twoPlayerGame();
    press(FIRE);
    press(SOFT_RIGHT);
    await(ConfirmEndScreen.class);
    press(SOFT_RIGHT);
    showing(board);
    // Cancelling keeps the board as it was, with its one revealed piece.
    assertEquals(31, count(FACE_DOWN));
    // The prompt's second choice restarts with a fresh GameCanvas; its first ends the game and
    // goes to the title.
    press(SOFT_RIGHT, DOWN, FIRE);
    until("a new board", () -> current() instanceof GameCanvas && current() != board);
    assertEquals(32, count(FACE_DOWN));
    press(SOFT_RIGHT, FIRE);
    await(MainMenuScreen.class);
  }

  @Test
  public void optionsShowTheRulesAndClearTheRecord() {
    MainMenuScreen title = title();
    press(SOFT_LEFT, DOWN, FIRE);
    Form rules = await(Form.class);
    assertEquals("Instructions", rules.getTitle());
    // The form is left by passing each soft button's command to the display's commandAction, not
    // by a key press.
    for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
      Command back = ((SoftButton) button).getCommand();
      if (back != null) {
        display().commandAction(back, rules);
      }
    }
    showing(title);

    twoPlayerGame();
    game().setWinCount(3);
    game().setLostCount(2);
    press(SOFT_LEFT);
    OptionCanvas options = await(OptionCanvas.class);
    press(FIRE);
    assertTrue(paint(await(ConfirmCanvas.class)).contains("Record clear"));
    // DOWN then FIRE answers No and keeps the record; FIRE then FIRE reopens the prompt and
    // answers Yes, clearing both counts.
    press(DOWN, FIRE);
    showing(options);
    assertEquals(3, game().getWinCount());
    press(FIRE, FIRE);
    showing(options);
    assertEquals(0, game().getWinCount());
    assertEquals(0, game().getLostCount());
  }

  @Test
  public void recordIsKeptInTheRecordStoreAndShownOnTheTitle() {
    MainMenuScreen title = title();
    game().setWinCount(3);
    game().setLostCount(1);
    assertTrue(paint(title).contains("3Win 1Lose"));
    // A fresh ScoreSettings reads the counts back from the record store, showing the setters wrote
    // them there.
    PersistentMap.open(ScoreSettings.STORE_NAME).close();
    ScoreSettings reopened = new ScoreSettings();
    assertEquals(3, reopened.getWinCount());
    assertEquals(1, reopened.getLostCount());
  }

  @Test
  public void exitPromptDestroysTheMidletOnYesOnly() {
    MainMenuScreen title = title();
    // DOWN FIRE answers No and a second SOFT_RIGHT cancels, both back to the same title; FIRE
    // alone answers Yes.
    press(SOFT_RIGHT, DOWN, FIRE);
    showing(title);
    press(SOFT_RIGHT, SOFT_RIGHT);
    showing(title);
    press(SOFT_RIGHT, FIRE);
    until("the MIDlet to end",
        () -> !(MIDletBridge.getCurrentMIDlet() instanceof DarkChessMIDlet));
    assertNotSame(title, current());
  }
}
