package com.zaldator.m18mobile;

import java.util.Queue;

/**
 * Keeps up to 20 released objects. acquire creates a new one when the pool is empty.
 */
public abstract class ObjectPool<T extends mm> {
  private static final int MAX_SIZE = 20;
  public final Queue<T> pool = hs.c(MAX_SIZE);

  public T acquire() {
    T result = pool.poll();
    if (result == null) {
      result = create();
    }
    return result;
  }

  public void release(T object) {
    // Releases beyond 20 are dropped rather than queued.
    if (pool.size() < MAX_SIZE) {
      pool.offer(object);
    }
  }

  public abstract T create();
}
