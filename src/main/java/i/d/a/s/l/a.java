package i.d.a.s.l;

import android.util.Log;
import androidx.core.util.Pools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides instances of helpful generic object pools like finite pools.
 */
public final class a {
  /**
   * Interface for objects that can be put in an {@link Pools.Pool}.
   */
  public interface f {
    /**
     * Returns an instance of {@link StateVerifier}.
     *
     * @return An instance of {@link StateVerifier}.
     */
    StateVerifier C();
  }

  /**
   * Interface for creating objects for a pool.
   *
   * @param <T> The type of object this factory creates.
   */
  public interface d<T> {
    /**
     * Returns a new instance of {@code <T>}.
     */
    T a();
  }

  /**
   * Interface for resetting objects before they are returned to a pool.
   *
   * @param <T> The type of object this resetter resets.
   */
  public interface g_2<T> {
    /**
     * Resets the given element before it is given back to the pool.
     *
     * @param element The element to be reset.
     */
    void a(T element);
  }

  /**
   * Returns a wrapped {@link Pools.Pool} of the given pool and factory.
   *
   * @param <T> The type of object that is in the pool.
   * @param pool The pool to wrap.
   * @param factory The factory to create objects.
   * @return A wrapped {@link Pools.Pool}.
   */
  private static <T extends f> Pools.Pool<T> a(Pools.Pool<T> pool, d<T> factory) {
    // Objects of type f get no reset beyond the setRecycled calls the wrapper makes.
    return b(pool, factory, c());
  }

  /**
   * Wraps a pool with a given factory and resetter.
   *
   * @param <T> The type of object that is in the pool.
   * @param pool The pool to wrap.
   * @param factory The factory to create objects.
   * @param resetter The resetter to reset objects before they go back in the pool.
   * @return A wrapped {@link Pools.Pool} of the given pool and factory.
   */
  private static <T> Pools.Pool<T> b(Pools.Pool<T> pool, d<T> factory, g_2<T> resetter) {
    return new e<T>(pool, factory, resetter);
  }

  /**
   * One shared instance serves every element type, since it never reads its argument.
   */
  private static final g_2<Object> a = new g_2<Object>() {
    @Override
    public void a(Object element) {
      // do nothing.
    }
  };

  /**
   * Returns a no-op resetter.
   *
   * @param <T> The type of object to no-op on.
   * @return The no-op resetter.
   */
  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    // The unchecked cast holds for any T because a ignores the element it is given.
    return (g_2<T>) a;
  }

  /**
   * Sets the verifier's recycled flag; Glide keeps StateVerifier.setRecycled package-private.
   */
  private static void g(StateVerifier verifier, boolean recycled) {
    try {
      Method setRecycled = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
      setRecycled.setAccessible(true);
      setRecycled.invoke(verifier, recycled);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns an instance of {@link Pools.SimplePool} wrapped with the given factory.
   *
   * @param <T> The type of object the pool will pool.
   * @param maxSize The max size of the pool.
   * @param factory The factory to create objects.
   * @return An instance of {@link Pools.SimplePool}.
   */
  public static <T extends f> Pools.Pool<T> d(int maxSize, d<T> factory) {
    return a(new Pools.SimplePool<T>(maxSize), factory);
  }

  /**
   * Returns a {@link Pools.Pool} of {@link List} with a max size of 20.
   *
   * @param <T> The type of elements in the underlying list.
   * @return A {@link Pools.Pool} of {@link List}.
   */
  public static <T> Pools.Pool<List<T>> e() {
    // Twenty is the default cap; call f to choose another.
    return f(20);
  }

  /**
   * Returns a {@link Pools.Pool} of {@link List} whose lists are cleared when given back.
   *
   * @param maxSize The max size to allow the pool to grow.
   * @param <T> The type of elements in the underlying list.
   * @return A {@link Pools.Pool} of {@link List}.
   */
  public static <T> Pools.Pool<List<T>> f(int maxSize) {
    // Lists are cleared when given back, so every list taken from this pool starts empty.
    return b(new Pools.SimplePool<List<T>>(maxSize), new d<List<T>>() {
      @Override
      public List<T> a() {
        return new ArrayList<>();
      }
    }, new g_2<List<T>>() {
      @Override
      public void a(List<T> element) {
        element.clear();
      }
    });
  }

  /**
   * Wraps a pool. Taking falls back to the factory, and giving back resets the element first.
   */
  private static final class e<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final d<T> a;
    private final g_2<T> b;

    /**
     * Constructs a new pool wrapper.
     *
     * @param pool The pool to wrap.
     * @param factory The factory to use for creating objects.
     * @param resetter The resetter applied to objects given back to the pool.
     */
    e(Pools.Pool<T> pool, d<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public boolean release(T element) {
      // setRecycled(true) runs before the resetter, and acquire() later calls setRecycled(false),
      // so an element sees true on release and false on every acquire.
      if (element instanceof f) {
        g(((f) element).C(), true);
      }
      // The reset runs even if the wrapped pool then declines the element.
      b.a(element);
      return c.release(element);
    }

    @Override
    public T acquire() {
      // On null from the wrapped pool the factory supplies a fresh object, so acquire() returns
      // null only if the factory does.
      T element = c.acquire();
      if (element == null) {
        element = a.a();
        // This is logged only when verbose logging is enabled for the tag "FactoryPools".
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + element.getClass());
        }
      }
      if (element instanceof f) {
        g(((f) element).C(), false);
      }
      return element;
    }
  }
}
