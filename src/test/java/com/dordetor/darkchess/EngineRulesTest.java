/*
 * Drives the engine directly, without the emulator: each test lays out pieces with Phone.position,
 * sets the turn and calls evaluateMove, then reads cells back. Squares 0 to 31 run in rows of
 * four, so 5 lies under 1 and beside 4 and 6; cell field 0 is the side, 1 the rank and 2 the
 * state. evaluateMove takes the target first and the moving piece second, and EMPTY_SQUARE as the
 * mover reveals or selects the target.
 */
package com.dordetor.darkchess;

import static com.dordetor.darkchess.DarkChessEngine.EMPTY_SQUARE;
import static com.dordetor.darkchess.DarkChessEngine.FACE_DOWN;
import static com.dordetor.darkchess.DarkChessEngine.REMOVED;
import static com.dordetor.darkchess.DarkChessEngine.RESULT_CAPTURED;
import static com.dordetor.darkchess.screen.Phone.position;
import static com.dordetor.darkchess.screen.Phone.strip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules the games rest on, played straight on the engine. Red holds side 0, blue side 1. */
public class EngineRulesTest {
  private static final byte NOTHING = DarkChessEngine.RESULT_UNCHANGED;
  private final DarkChessEngine game = new DarkChessEngine(null);

  @Before
  public void fixSides() {
    // Red's reveal of a side 0 piece is the game's first reveal, which ties red to side 0 for
    // every test.
    game.setRedTurn(true);
    game.setCell((byte) 0, (byte) 0, (byte) 0);
    game.evaluateMove((byte) 0, EMPTY_SQUARE);
  }

  private byte capture(int victim, int capturer) {
    return game.evaluateMove((byte) victim, (byte) capturer);
  }

  private byte cell(int square, int field) {
    return game.getCell((byte) square, (byte) field);
  }

  /** Moves a piece to an adjacent empty square and back, this many moves in all. */
  private void quietMoves(int piece, int empty, int moves) {
    for (int i = 0; i < moves; i++) {
      // Even steps move the piece onto the empty square and odd steps move it back, so 29 moves
      // from 31 to 27 end on 27.
      game.evaluateMove((byte) (i % 2 == 0 ? empty : piece), (byte) (i % 2 == 0 ? piece : empty));
    }
  }

  @Test
  public void capturesFollowTheRankTable() {
    position(game, 5, 0, 1, 6, 1, 7);
    game.setRedTurn(false);
    // Rank 7 may not take rank 1, yet rank 1 takes rank 7 next.
    assertEquals("the general does not take the soldier", NOTHING, capture(5, 6));
    assertEquals(7, cell(6, 1));
    game.setRedTurn(true);
    assertEquals("the soldier takes the general", RESULT_CAPTURED, capture(6, 5));
    assertEquals(1, cell(6, 1));
    assertEquals(REMOVED, cell(5, 2));

    // Equal ranks, 4 on 5 and 4 on 9, may take each other either way.
    position(game, 5, 0, 4, 9, 1, 4);
    assertEquals(RESULT_CAPTURED, capture(9, 5));
    position(game, 5, 0, 4, 9, 1, 4);
    game.setRedTurn(false);
    assertEquals(RESULT_CAPTURED, capture(5, 9));
  }

  @Test
  public void cannonTakesOverExactlyOneScreen() {
    position(game, 0, 0, 2, 2, 1, 5);
    assertEquals("no screen", NOTHING, capture(2, 0));
    // Pieces on 1 and 2 both stand between 0 and 3.
    position(game, 0, 0, 2, 1, 1, 3, 2, 0, 3, 3, 1, 5);
    assertEquals("two screens", NOTHING, capture(3, 0));
    position(game, 0, 0, 2, 1, 1, 3, 2, 1, 5);
    assertEquals(RESULT_CAPTURED, capture(2, 0));
    assertEquals(2, cell(2, 1));
  }

  @Test
  public void firstRevealOfAGameFixesTheSides() {
    game.resetBoard();
    game.setRedTurn(false);
    game.setCell((byte) 8, (byte) 0, (byte) 0);
    // Blue's reveal of side 0 comes first, so blue takes side 0; red's later side 0 reveal changes
    // nothing.
    game.evaluateMove((byte) 8, EMPTY_SQUARE);
    game.setRedTurn(true);
    game.setCell((byte) 9, (byte) 0, (byte) 0);
    game.evaluateMove((byte) 9, EMPTY_SQUARE);
    position(game, 8, 0, 4, 9, 1, 4);
    assertEquals("red may not pick side 0, revealed first by blue", NOTHING,
        game.evaluateMove((byte) 8, EMPTY_SQUARE));
    assertEquals(DarkChessEngine.RESULT_SELECTED, game.evaluateMove((byte) 9, EMPTY_SQUARE));
  }

  @Test
  public void sideIsDefeatedAtItsLastPiece() {
    // position wipes the board each round, so after 15 captures side 1 has no piece left yet is
    // not beaten; defeat follows the sixteenth capture.
    strip(game, 1, 15);
    assertFalse(game.isSideDefeated());
    strip(game, 1, 1);
    assertTrue(game.isSideDefeated());
  }

  @Test
  public void thirtyQuietMovesWithNothingHiddenDrawUnlessACaptureComes() {
    position(game, 0, 0, 4, 31, 1, 4, 4, 1, 3);
    game.setCell((byte) 15, (byte) 2, FACE_DOWN);
    game.evaluateMove((byte) 15, EMPTY_SQUARE);
    quietMoves(31, 27, 29);
    capture(4, 0);
    // The capture reset the count: 29 quiet moves after it give no draw, and the 30th gives one.
    quietMoves(4, 0, 29);
    assertFalse(game.isDrawByCount());
    quietMoves(0, 4, 1);
    assertTrue(game.isDrawByCount());
  }

  @Test
  public void engineTakesACaptureAndStepsAwayFromAThreat() {
    game.setListener(new GameListener() {
      public void engineLost() {
      }

      public void engineWon() {
      }

      public void engineMoved() {
      }
    });
    position(game, 5, 1, 4, 6, 0, 3);
    game.setRedTurn(false);
    game.run();
    assertEquals(REMOVED, cell(5, 2));
    assertEquals(1, cell(6, 0));
    assertTrue(game.isRedTurn());

    // Red's rank 4 on 6 now threatens blue's rank 3 on 5, which the engine moves up to square 1.
    position(game, 5, 1, 3, 6, 0, 4);
    game.setRedTurn(false);
    game.run();
    assertEquals(REMOVED, cell(5, 2));
    assertEquals(3, cell(1, 1));
  }
}
