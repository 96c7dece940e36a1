/*
 * Empty slice shared through EMPTY: drop and take return that same instance for any n, and
 * iteration yields nothing.
 */
package list.slice;

import iterators.EmptyIterator;

import java.util.Iterator;

/**
 * Singleton empty sliceable.
 */
public final class EmptyList implements Slice, Sliceable {

   public static final EmptyList EMPTY = new EmptyList();

   @Override
   public Slice drop(int n) {
      return EMPTY;
   }

   @Override
   public Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }

   @Override
   public Slice take() {
      return EMPTY;
   }
}
