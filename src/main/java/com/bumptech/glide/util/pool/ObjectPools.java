/*
 * Wraps androidx Pools.Pool instances in FactoryPool, where an empty pool falls back to the
 * factory instead of returning null. Giving an element back runs a resetter. For Poolable elements
 * it also sets the StateVerifier's recycled flag, which acquire clears again. simple builds pools
 * of Poolable objects with no reset. list builds pools of ArrayLists that are cleared on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides instances of helpful generic object pools like finite pools.
 */
public final class ObjectPools {
  /**
   * Interface for objects that can be put in an {@link Pools.Pool}.
   */
  public interface Poolable {
    /**
     * Returns an instance of {@link StateVerifier}.
     *
     * @return An instance of {@link StateVerifier}.
     */
    StateVerifier getVerifier();
  }

  /**
   * Interface for creating objects for a pool.
   *
   * @param <T> The type of object this factory creates.
   */
  public interface Factory<T> {
    /**
     * Returns a new instance of {@code <T>}.
     */
    T create();
  }

  /**
   * Interface for resetting objects before they are returned to a pool.
   *
   * @param <T> The type of object this resetter resets.
   */
  public interface Resetter<T> {
    /**
     * Resets the given element before it is given back to the pool.
     *
     * @param element The element to be reset.
     */
    void reset(T element);
  }

  /**
   * Returns a wrapped {@link Pools.Pool} of the given pool and factory.
   *
   * @param <T> The type of object that is in the pool.
   * @param pool The pool to wrap.
   * @param factory The factory to create objects.
   * @return A wrapped {@link Pools.Pool}.
   */
  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    // Poolable objects get no reset beyond the setRecycled calls the wrapper makes.
    return build(pool, factory, emptyResetter());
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
  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    // Every builder ends here, so all pools from this class share FactoryPool's acquire and
    // release behaviour.
    return new FactoryPool<T>(pool, factory, resetter);
  }

  /**
   * One shared instance serves every element type, since it never reads its argument.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object element) {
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
  private static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds for any T because EMPTY_RESETTER ignores the element it is given.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Returns an instance of {@link Pools.SimplePool} wrapped with the given factory.
   *
   * @param <T> The type of object the pool will pool.
   * @param maxSize The max size of the pool.
   * @param factory The factory to create objects.
   * @return An instance of {@link Pools.SimplePool}.
   */
  public static <T extends Poolable> Pools.Pool<T> simple(int maxSize, Factory<T> factory) {
    // SimplePool rejects a maxSize below 1 with an IllegalArgumentException, and it does no
    // locking of its own.
    return build(new Pools.SimplePool<T>(maxSize), factory);
  }

  /**
   * Returns a {@link Pools.Pool} of {@link List} with a max size of 20.
   *
   * @param <T> The type of elements in the underlying list.
   * @return A {@link Pools.Pool} of {@link List}.
   */
  public static <T> Pools.Pool<List<T>> list() {
    // Twenty is the default cap; call list(int) to choose another.
    return list(20);
  }

  /**
   * Returns a {@link Pools.Pool} of {@link List} whose lists are cleared when given back.
   *
   * @param maxSize The max size to allow the pool to grow.
   * @param <T> The type of elements in the underlying list.
   * @return A {@link Pools.Pool} of {@link List}.
   */
  public static <T> Pools.Pool<List<T>> list(int maxSize) {
    // Lists are cleared when given back, so every list taken from this pool starts empty.
    return build(new Pools.SimplePool<List<T>>(maxSize), new Factory<List<T>>() {
      @Override
      public List<T> create() {
        // Reached only when the wrapped pool is empty, as on the first acquire.
        return new ArrayList<>();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(List<T> element) {
        // clear empties the list but keeps its grown backing array, so a reused list needs no
        // regrowth.
        element.clear();
      }
    });
  }

  /**
   * Wraps a pool. Taking falls back to the factory, and giving back resets the element first.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    /**
     * Holds the released elements. Its size limit decides which releases are kept.
     */
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    /**
     * Constructs a new pool wrapper.
     *
     * @param pool The pool to wrap.
     * @param factory The factory to use for creating objects.
     * @param resetter The resetter applied to objects given back to the pool.
     */
    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(T element) {
      // setRecycled(true) runs before the resetter, and acquire() later calls setRecycled(false),
      // so an element sees true on release and false on every acquire.
      if (element instanceof Poolable) {
        ((Poolable) element).getVerifier().setRecycled(true);
      }
      // The reset runs even if the wrapped pool then declines the element.
      resetter.reset(element);
      // Returns false when the wrapped pool is full. The element has still been reset and, if it
      // is Poolable, marked recycled, and it is then left to the caller. Example: with list(2),
      // releasing a third list clears it and returns false. SimplePool also throws an
      // IllegalStateException when the same element is released twice while it is pooled.
      return pool.release(element);
    }

    @Override
    public T acquire() {
      // On null from the wrapped pool the factory supplies a fresh object, so acquire() returns
      // null only if the factory does.
      T element = pool.acquire();
      if (element == null) {
        // The new element skips the resetter, which runs only on release.
        element = factory.create();
        // This is logged only when verbose logging is enabled for the tag "FactoryPools".
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + element.getClass());
        }
      }
      // Lists and other non-Poolable elements skip the verifier.
      if (element instanceof Poolable) {
        ((Poolable) element).getVerifier().setRecycled(false);
      }
      // A reused element comes back in the state its resetter left, which is empty for lists.
      return element;
    }
  }
}
