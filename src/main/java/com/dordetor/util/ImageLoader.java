package com.dordetor.util;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageLoader {
  /**
   * Tries to load an image.
   *
   * @param path the file name
   * @return the loaded image, or null if failed
   */
  public static Image loadImage(String path) {
    // Stays null when createImage throws IOException, so callers must check the result before
    // drawing it.
    Image image = null;
    try {
      image = Image.createImage(path);
    } catch (IOException exc) {
      exc.printStackTrace();
    }
    return image;
  }
}
