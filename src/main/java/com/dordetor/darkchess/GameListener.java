package com.dordetor.darkchess;

/**
 * Lifecycle callbacks for the game: start2, pause and resume.
 */
public interface GameListener {
  public void start2();

  public void pause();

  public void resume();
}
