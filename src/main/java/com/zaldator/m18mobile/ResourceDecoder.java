package com.zaldator.m18mobile;

import java.io.IOException;

/**
 * Decodes a source into a resource sized to the given width and height.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * May throw IOException if the source cannot be read.
   */
  dm<Z> decode(T source, int width, int height) throws IOException;

  String getId();
}
