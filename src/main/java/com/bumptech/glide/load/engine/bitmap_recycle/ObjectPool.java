/*
 * Reuses Poolable objects: acquire takes one from the shared queue or calls create when the queue
 * is empty, and release keeps an object only while fewer than 20 are queued.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {
  private static final int MAX_SIZE = 20;
  public final Queue<T> pool = Util.createQueue(MAX_SIZE);

  public T acquire() {
    T result = pool.poll();
    if (result == null) {
      result = create();
    }
    return result;
  }

  public void release(T object) {
    // When the queue already holds MAX_SIZE objects, the released object is not kept and is left
    // to the garbage collector.
    if (pool.size() < MAX_SIZE) {
      pool.offer(object);
    }
  }

  public abstract T create();
}
