package list.slice;

import com.google.android.gms.internal.play_billing.e0_2;

import text.StringFormat;

import java.util.Iterator;

/**
 * View into [source] sliceable, showing only [endIndex] - [startIndex] elements, starting from
 * [startIndex]. In particular, the iterator starts at [startIndex]. Indexes must be
 * non-negative and [startIndex] should not be greater than [endIndex].
 */
public final class SubList implements Slice, Sliceable {
   public final Slice source;
   public final int start;
   public final int end;

   /**
    * Fields are assigned first. The checks then run in order: start, end, end not below start.
    */
   public SubList(Slice source, int start, int end) {
      this.source = source;
      this.start = start;
      this.end = end;
      if (start < 0) {
         throw new IllegalArgumentException(e0_2.h(start, "startIndex should be non-negative, but is "));
      } else if (end < 0) {
         throw new IllegalArgumentException(e0_2.h(end, "endIndex should be non-negative, but is "));
      } else if (end < start) {
         throw new IllegalArgumentException(StringFormat.formatPair(end, start,
                            "endIndex should be not less than startIndex, but was ", " < "));
      }
   }

   @Override
   public Slice drop(int n) {
      // Dropping the whole size or more yields the shared empty list. For example, start 5, end
      // 20: drop(15) gives EMPTY and drop(3) gives 8..20.
      if (n >= end - start) {
         return EmptyList.EMPTY;
      } else {
         return new SubList(source, start + n, end);
      }
   }

   @Override
   public Iterator iterator() {
      return new SubListIterator(this);
   }

   @Override
   public Slice take() {
      // Caps the chunk at 50 items. For example, start 5, end 100 gives 5..55, while 5..30 returns
      // this unchanged.
      if (50 >= end - start) {
         return this;
      } else {
         return new SubList(source, start, start + 50);
      }
   }
}
