/*
 * Redeclares decode and getId from Glide's ResourceDecoder, using the same type parameters.
 */
package com.zaldator.m18mobile;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> extends com.bumptech.glide.load.ResourceDecoder<T, Z> {
  Resource<Z> decode(T source, int width, int height) throws IOException;

  String getId();
}
