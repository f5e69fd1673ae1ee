package com.dordetor.darkchess;

/**
 * Callbacks from the engine's move: engineLost when it has no move, engineWon when it takes the
 * last opposing piece, and engineMoved once its turn is over.
 */
public interface GameListener {
  public void engineLost();

  public void engineWon();

  public void engineMoved();
}
