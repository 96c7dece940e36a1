package list.slice;

import iterators.SliceIterator;

import java.util.Iterator;

/**
 * Wraps a [source] sliceable, skipping the first [count] items. When iterated the [source]
 * sliceable will be iterated, and then [count] items will be skipped from the start.
 */
public final class CountedView implements Slice, Sliceable {

   /**
    * The skip is applied on top of source, so source itself is never copied or trimmed.
    */
   public final Slice source;

   /**
    * The number of items of [source] to skip.
    */
   public final int count;

   public CountedView(Slice source, int count) {
      this.source = source;
      this.count = count;
      // The fields are assigned before this check, but a negative count still fails construction.
      if (count < 0) {
         throw new IllegalArgumentException("count must be non-negative, but was " + count + ".");
      }
   }

   @Override
   public Slice drop(int n) {
      // Skips merge into one view, e.g. count 3 then drop(4) gives count 7 over the same source.
      int drop = n + count;
      // A negative sum from int overflow nests the view instead.
      return drop >= 0 ? new CountedView(source, drop) : new CountedView(this, n);
   }

   @Override
   public Iterator iterator() {
      return new SliceIterator(this);
   }

   @Override
   public Slice take() {
      // Covers the next 50 items after the skip, e.g. count 10 gives SubList(source, 10, 60).
      int maxChunk = count + 50;
      // A negative end can only come from overflow; then the first 50 items of this view are used.
      return (maxChunk < 0) ? new PrefixList(this) : new SubList(source, count, maxChunk);
   }
}
