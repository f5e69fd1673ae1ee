/*
 * Gets and sets a win count, a loss count and a show-score flag.
 */
package com.dordetor.darkchess;

public interface Scoreboard {
  public int getWinCount();

  public int getLostCount();

  public boolean isShowScore();
  
  public void setShowScore(boolean showScore);
  
  public void setWinCount(int winCount);

  public void setLostCount(int lostCount);

}
