/*
 * Raw key codes for navigation, soft and special keys, compared directly with keyCode where
 * getGameAction does not apply, such as for the soft keys.
 */
package com.dordetor.util;

public class KeyCodes {
  public static final byte KEY_UP         = -1;
  public static final byte KEY_DOWN       = -2;
  public static final byte KEY_LEFT       = -3;
  public static final byte KEY_RIGHT      = -4;
  public static final byte KEY_FIRE       = -5;
  public static final byte KEY_SOFT_LEFT  = -6;
  public static final byte KEY_SOFT_RIGHT = -7;
  public static final byte KEY_CLEAR      = -8;
  public static final byte KEY_POUND      = -10;
  public static final byte KEY_MENU       = -50;
}
