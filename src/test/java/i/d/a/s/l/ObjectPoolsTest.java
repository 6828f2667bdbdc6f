package i.d.a.s.l;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {

  static final class Item implements a.f {
    final StateVerifier verifier = StateVerifier.newInstance();

    @Override
    public StateVerifier C() {
      return verifier;
    }
  }

  @Test
  public void listIsClearedWhenGivenBack() {
    Pools.Pool<List<String>> pool = a.e();
    List<String> list = pool.acquire();
    list.add("x");

    assertTrue(pool.release(list));
    assertSame(list, pool.acquire());
    assertTrue(list.isEmpty());
  }

  @Test
  public void verifierIsRecycledOnReleaseAndLiveOnAcquire() {
    Pools.Pool<Item> pool = a.d(2, Item::new);
    Item item = pool.acquire();
    item.C().throwIfRecycled();

    pool.release(item);
    assertThrows(IllegalStateException.class, item.C()::throwIfRecycled);

    assertSame(item, pool.acquire());
    item.C().throwIfRecycled();
  }
}
