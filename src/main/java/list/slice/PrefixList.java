/*
 * Slice view capping another slice at its first 50 items. take returns this same view, and drop
 * narrows it to a SubList.
 */
package list.slice;

import iterators.SliceIterator;

import java.util.Iterator;

/**
 * Limits another sliceable to its first 50 items.
 */
public final class PrefixList implements Slice, Sliceable {
   public final Slice source;

   public PrefixList(Slice source) {
      this.source = source;
   }

   @Override
   public Slice drop(int n) {
      // drop(20) gives source items 20 up to 50. An n of 50 or more leaves nothing, and a negative
      // n makes the SubList constructor throw.
      if (n >= 50) {
         return EmptyList.EMPTY;
      } else {
         return new SubList(source, n, 50);
      }
   }

   @Override
   public Iterator iterator() {
      return new SliceIterator(this);
   }

   @Override
   public Slice take() {
      return this;
   }
}
