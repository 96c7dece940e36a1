/*
 * Segment of a semaphore queue holding SEGMENT_SIZE atomic slots, with g reporting that same
 * capacity to the base class.
 */
package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import y4.s_2;

public final class SemaphoreSegment extends s_2 {
	public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

	public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
		super(id, prev, pointers);
	}

	@Override public final int g() { return SemaphoreConstants.SEGMENT_SIZE; }

	@Override
	public final String toString() { return "SemaphoreSegment[id=" + this.c + ", hashCode=" + hashCode() + "]"; }

	@Override
	public final void h(int index, Z3.i_2 context) {
		// A cancelled slot is overwritten with the CANCELLED marker before the segment's i() runs,
		// so later readers of that index see the marker.
		slots.set(index, SemaphoreConstants.CANCELLED);
		i();
	}
}
