package list.slice;

import functions.OneArgFunction;
import markers.Bounded;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that yields the values of the filter's source sequence for which the filter's
 * predicate returns the filter's [sendWhen] value, and skips all other values.
 *
 * @param <T> the type of elements being filtered
 */
public final class FilteringIterator<T> implements Iterator<T>, Bounded {
   public final Iterator<T> sourceIterator;
   public final IntProgression filterSource;

   /**
    * 1 nextItem prepared, 0 out of items, -1 unknown yet, prepare next
    */
   public int state;
   public T value;

   public FilteringIterator(IntProgression filter) {
      this.filterSource = filter;
      // The sequence is iterated only once, from construction on.
      this.sourceIterator = filter.sequence.iterator();
      this.state = -1;
   }

   /**
    * Leaves state at 1 with value set on a match, or at 0 when the source is exhausted.
    */
   public void advance() {
      while (sourceIterator.hasNext()) {
         final var n = sourceIterator.next();
         // The predicate result must be a Boolean. Comparing it with sendWhen lets one class keep
         // either the matching or the non-matching items.
         if (((Boolean) ((OneArgFunction) filterSource.predicate).invoke(n)).booleanValue() == filterSource.sendWhen) {
            this.value = n;
            this.state = 1;
            return;
         }
      }
      state = 0;
   }

   public boolean hasNext() {
      // Lookahead is lazy, so repeated hasNext calls consume nothing.
      if (state == -1) {
         advance();
      }
      return state == 1;
   }

   public T next() {
      if (state == -1) {
         advance();
      }
      if (state == 0) {
         throw new NoSuchElementException();
      }
      final var result = value;
      // Drops the reference to the returned item; state -1 makes the next call look ahead again.
      value = null;
      state = -1;
      return result;
   }

   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
