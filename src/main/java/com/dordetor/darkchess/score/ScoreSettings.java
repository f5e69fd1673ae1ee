/*
 * Keeps the scoreboard values as strings in a persistent map opened under STORE_NAME. The
 * constructor writes defaults for any key still missing after loading, so the getters can always
 * parse a stored value. Each setter stores the new text and saves the whole map at once, so every
 * change reaches the record store immediately.
 */
package com.dordetor.darkchess.score;

import com.dordetor.darkchess.Scoreboard;
import com.dordetor.util.PersistentMap;

public class ScoreSettings implements Scoreboard {
  //*****************************************************************************
  //* Static fields
  //*****************************************************************************
  public static final String STORE_NAME = "DarkChess";
  public final static String KEY_SHOW_SCORE = "ShowScore";
  public final static String KEY_WIN_COUNT  = "WinCount";
  public final static String KEY_LOST_COUNT = "LostCount";
  //*****************************************************************************
  //* Instance variables
  //*****************************************************************************
  private PersistentMap store;
  //*****************************************************************************
  //* Constructors
  //*****************************************************************************
  /** Default constructor. */
  public ScoreSettings() {
    this.store = PersistentMap.open(STORE_NAME);
    // Each key left unset after loading gets a default and its own save, so a first run stores
    // show-score "true" and both counts "0".
    if (this.store.get(KEY_SHOW_SCORE) == null) {
      this.store.put(KEY_SHOW_SCORE, "true");
      this.store.save();
    }
    if (this.store.get(KEY_WIN_COUNT) == null) {
      this.store.put(KEY_WIN_COUNT, "0");
      this.store.save();
    }
    if (this.store.get(KEY_LOST_COUNT) == null) {
      this.store.put(KEY_LOST_COUNT, "0");
      this.store.save();
    }
  }
  //*****************************************************************************
  //* Instance methods
  //*****************************************************************************
  public void setWinCount(int winCount) {
    // Counts are kept as decimal text: 5 is stored as "5", and getWinCount parses it back to 5.
    this.store.put(KEY_WIN_COUNT, winCount + "");
    this.store.save();
  }

  public void setLostCount(int lostCount) {
    this.store.put(KEY_LOST_COUNT, lostCount + "");
    this.store.save();
  }

  public void setShowScore(boolean showScore) {
    this.store.put(KEY_SHOW_SCORE, showScore + "");
    this.store.save();
  }

  public boolean isShowScore() {
    // Any stored text other than exactly "true" reads as false.
    return this.store.get(KEY_SHOW_SCORE).equals("true");
  }

  public int getWinCount() {
    return Integer.parseInt(this.store.get(KEY_WIN_COUNT));
  }

  public int getLostCount() {
    return Integer.parseInt(this.store.get(KEY_LOST_COUNT));
  }
}
