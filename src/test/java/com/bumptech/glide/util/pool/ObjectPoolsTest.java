/*
 * Checks two pools from ObjectPools. The list pool empties a list when it is released and hands
 * the same instance back. A simple pool marks an item's StateVerifier as recycled on release and
 * as live again on acquire.
 */
package com.bumptech.glide.util.pool;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {

  static final class Item implements ObjectPools.Poolable {
    final StateVerifier verifier = StateVerifier.newInstance();

    @Override
    public StateVerifier getVerifier() {
      return verifier;
    }
  }

  @Test
  public void listIsClearedWhenGivenBack() {
    Pools.Pool<List<String>> pool = ObjectPools.list();
    List<String> list = pool.acquire();
    list.add("x");

    assertTrue(pool.release(list));
    // The same instance comes back, so its emptiness shows that release cleared it.
    assertSame(list, pool.acquire());
    assertTrue(list.isEmpty());
  }

  @Test
  public void verifierIsRecycledOnReleaseAndLiveOnAcquire() {
    Pools.Pool<Item> pool = ObjectPools.simple(2, Item::new);
    Item item = pool.acquire();
    item.getVerifier().throwIfRecycled();

    pool.release(item);
    // Using an item after release must trip its verifier.
    assertThrows(IllegalStateException.class, item.getVerifier()::throwIfRecycled);

    assertSame(item, pool.acquire());
    item.getVerifier().throwIfRecycled();
  }
}
