/*
 * Checks that ObjectPool hands a released item back on the next acquire and keeps no more than 20
 * released items.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectPoolTest {
    static class Item implements Poolable {
        @Override
        public void offer() {
        }
    }

    @Test
    public void reusesReleasedObjectsAndKeepsAtMostTwenty() {
        ObjectPool<Item> pool = new ObjectPool<Item>() {
            @Override
            public Item create() {
                return new Item();
            }
        };
        Item first = pool.acquire();
        pool.release(first);
        assertSame(first, pool.acquire());

        // The pool is empty again after the reacquire, so of these 25 releases the last 5 have no
        // room.
        for (int i = 0; i < 25; i++) {
            pool.release(new Item());
        }
        assertEquals(20, pool.pool.size());
    }
}
