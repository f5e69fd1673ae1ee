/*
 * Boots DarkChessMIDlet in a headless MicroEmulator and plays it by key codes for GameJobsTest,
 * and offers board setters that EngineRulesTest uses straight on an engine. start() boots only
 * when no DarkChessMIDlet runs, so one boot serves every test until the MIDlet ends; the other
 * helpers reach the running game through display() and FrameCanvas.game. Each key press waits for
 * the MIDlet's event thread, and until polls any other condition, keeping tests in step with the
 * emulator's threads.
 */
package com.dordetor.darkchess.screen;

import static org.junit.Assert.fail;

import com.dordetor.darkchess.DarkChessEngine;
import com.dordetor.darkchess.midp.DarkChessMIDlet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in a headless MicroEmulator, started once per test JVM, and plays it through
 * the emulator's key path. In the games it sets up, 1P (red) holds side 0 and the other side 1.
 */
public class Phone {
  /**
   * Key codes as the emulator delivers them: arrows, FIRE, then the left and right soft keys.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6,
      SOFT_RIGHT = -7;
  /** The screens seen while starting, in order, and how long the splashes took with FIRE. */
  static final List<Class<?>> startScreens = new ArrayList<Class<?>>();
  static long splashMillis;

  static synchronized void start() {
    if (MIDletBridge.getCurrentMIDlet() instanceof DarkChessMIDlet) {
      return;
    }
    startScreens.clear();
    // The system class loader makes the MIDlet's classes the test's own, so FrameCanvas.game read
    // here is the running game's engine.
    Headless.main(new String[] {"--appclassloader", "system", DarkChessMIDlet.class.getName()});
    await(SplashScreen.class);
    long splash = System.currentTimeMillis();
    until("the title menu", () -> {
      Displayable screen = current();
      // Each new screen class is logged once and FIRE is pressed on it to skip ahead, until the
      // title menu shows.
      if (startScreens.isEmpty() || startScreens.get(startScreens.size() - 1) != screen.getClass()) {
        startScreens.add(screen.getClass());
        if (!(screen instanceof MainMenuScreen)) {
          press(FIRE);
        }
      }
      return screen instanceof MainMenuScreen;
    });
    splashMillis = System.currentTimeMillis() - splash;
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return display().getCurrent();
  }

  static DarkChessEngine game() {
    return FrameCanvas.game;
  }

  /** Presses and releases each key, and returns once the MIDlet has handled them. */
  static void press(int... keys) {
    for (int key : keys) {
      DisplayAccess display = display();
      display.keyPressed(key);
      display.keyReleased(key);
      CountDownLatch handled = new CountDownLatch(1);
      // callSerially runs after the key events already queued, so the latch opens once the MIDlet
      // has handled both; after 5 seconds the loop goes on regardless.
      display.getDisplay().callSerially(handled::countDown);
      try {
        handled.await(5, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static void until(String what, BooleanSupplier condition) {
    // Polls every 10 ms and fails after 20 seconds, naming what was awaited and the screen
    // showing.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what + ", showing " + current());
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static <T> T await(Class<T> type) {
    until(type.getSimpleName(), () -> type.isInstance(current()));
    return type.cast(current());
  }

  static void showing(Displayable screen) {
    until(screen.toString(), () -> current() == screen);
  }

  /** Shows a new title menu once no engine move is pending. */
  static MainMenuScreen title() {
    start();
    // Waits while a CPU game shows with the engine to move; level 1 games have no engine move to
    // wait for.
    until("the engine's move", () -> !(current() instanceof GameCanvas) || game().isRedTurn()
        || game().getLevel() == 1);
    // A fresh instance each time lets showing() tell it from an older title.
    MainMenuScreen title = new MainMenuScreen();
    Display.getDisplay(FrameCanvas.midlet).setCurrent(title);
    showing(title);
    return title;
  }

  /** From the title menu, opens "1P VS 2P": a new face-down board with 1P to move. */
  static GameCanvas twoPlayerGame() {
    title();
    press(FIRE);
    await(ModeMenuCanvas.class);
    // DOWN picks the second mode, 1P VS 2P; cpuGame's second FIRE takes the first.
    press(DOWN, FIRE);
    return await(GameCanvas.class);
  }

  /** 1P reveals a side 0 piece under the starting cursor, which fixes the sides. */
  static void firstReveal() {
    // Square 18 is where the cursor starts; giving it side 0 makes 1P's reveal tie 1P to side 0.
    game().setCell((byte) 18, (byte) 0, (byte) 0);
    press(FIRE);
  }

  /** From the title menu, opens "1P VS CPU" and plays until 1P is to move with the sides fixed. */
  static GameCanvas cpuGame() {
    title();
    press(FIRE, FIRE);
    await(CountdownScreen.class);
    return afterCountdown();
  }

  static GameCanvas afterCountdown() {
    until("the countdown", () -> {
      press(Canvas.KEY_NUM0);
      return current() instanceof GameCanvas;
    });
    if (game().isRedTurn()) {
      firstReveal();
    } else {
      // The engine reveals first, after its pause: every piece it can find is of side 1.
      for (byte square = 0; square < 32; square++) {
        game().setCell(square, (byte) 0, (byte) 1);
      }
    }
    // Both branches end once the engine has answered and 1P is to move.
    until("the engine's move", () -> game().isRedTurn());
    return (GameCanvas) current();
  }

  /**
   * Empties the board, then opens the pieces given as {square, side, rank} triples. Emptied
   * squares keep a piece of rank 1 for later games, none of rank 2, which the engine also reads on
   * empty squares.
   */
  public static void position(DarkChessEngine game, int... pieces) {
    for (byte square = 0; square < 32; square++) {
      game.setCell(square, (byte) 2, DarkChessEngine.REMOVED);
      game.setCell(square, (byte) 1, (byte) 1);
    }
    // For example position(game, 5, 0, 1, 6, 1, 7) leaves a face-up side 0 rank 1 on 5, a side 1
    // rank 7 on 6 and every other square removed.
    for (int i = 0; i < pieces.length; i += 3) {
      game.setCell((byte) pieces[i], (byte) 0, (byte) pieces[i + 1]);
      game.setCell((byte) pieces[i], (byte) 1, (byte) pieces[i + 2]);
      game.setCell((byte) pieces[i], (byte) 2, DarkChessEngine.FACE_UP);
    }
  }

  /** Has the other side capture this many pieces of one side, leaving the turn as it was. */
  public static void strip(DarkChessEngine game, int side, int captures) {
    boolean redTurn = game.isRedTurn();
    // Red captures when side 1 loses, red holding side 0.
    game.setRedTurn(side == 1);
    for (int i = 0; i < captures; i++) {
      // Each round clears the board and has a rank 7 of the other side on 0 take a rank 6 of this
      // side on 1, so only the engine's capture count grows.
      position(game, 0, 1 - side, 7, 1, side, 6);
      game.evaluateMove((byte) 1, (byte) 0);
    }
    game.setRedTurn(redTurn);
  }

  /** Moves the cursor to the top left corner, then to the square. */
  static void cursorTo(int square) {
    // Seven UPs and three LEFTs are enough to reach square 0 from any of the 8 rows and 4 columns.
    press(UP, UP, UP, UP, UP, UP, UP, LEFT, LEFT, LEFT);
    // Rows are square / 4 and columns square % 4: square 18 takes 4 DOWNs then 2 RIGHTs.
    for (int row = 0; row < square / 4; row++) {
      press(DOWN);
    }
    for (int column = 0; column < square % 4; column++) {
      press(RIGHT);
    }
  }

  /** FIRE on the piece, then FIRE on where it goes. */
  static void move(int from, int to) {
    cursorTo(from);
    press(FIRE);
    cursorTo(to);
    press(FIRE);
  }

  static String board() {
    StringBuilder cells = new StringBuilder();
    for (byte square = 0; square < 32; square++) {
      for (byte field = 0; field < 3; field++) {
        // Each square gives side, rank and state, comma separated and ended by a space, so two
        // boards compare as strings.
        cells.append(game().getCell(square, field)).append(field == 2 ? " " : ",");
      }
    }
    return cells.toString();
  }

  static int count(byte state) {
    int count = 0;
    for (byte square = 0; square < 32; square++) {
      count += game().getCell(square, (byte) 2) == state ? 1 : 0;
    }
    return count;
  }

  /** Paints a screen and returns the strings it drew. */
  static List<String> paint(FrameCanvas screen) {
    List<String> texts = new ArrayList<String>();
    screen.paint(new Graphics() {
      private Font font = Font.getDefaultFont();

      public void setFont(Font font) {
        this.font = font;
      }

      public Font getFont() {
        return font;
      }

      public void setColor(int red, int green, int blue) {
      }

      public void fillRect(int x, int y, int width, int height) {
      }

      public void drawRect(int x, int y, int width, int height) {
      }

      public void drawLine(int x1, int y1, int x2, int y2) {
      }

      public void drawImage(Image image, int x, int y, int anchor) {
      }

      // Only drawString records anything; colours, shapes and images are dropped.
      public void drawString(String text, int x, int y, int anchor) {
        texts.add(text);
      }
    });
    return texts;
  }
}
