/*
 * Smooths one line of values with three cascaded running sums, each limited to a window by a
 * circular delay line cut from one shared int array, and scales every result through getValue.
 * decodeRows runs three passes in order: a forward pass writing from output onward, a drain pass
 * feeding width zeros, and a backward pass writing from arrayCursor downward until it meets
 * output. ScanFactory.createState supplies the slices and the multiplier, and the offsets are
 * reset at the end so the same state can serve the next line.
 */
package app.codec;

import java.util.Arrays;

import array.ArrayView;

import cursor.ArrayCursor;

public final class ScanState {
    public ArrayView thirdBuffer;
    public ArrayView firstBuffer;
    public ArrayView secondBuffer;
    public ArrayView fifthBuffer;
    public ArrayView fourthBuffer;
    public ArrayView sixthBuffer;
    public long multiplier;
    public int width;

    public final void decodeRows(ArrayCursor forward, ArrayCursor backward, ArrayCursor output,
                                 int step, ArrayCursor arrayCursor) {
        // The slices are [firstStart, thirdStart), [thirdStart, fifthStart) and [fifthStart,
        // sixthBuffer.offset), so these starting offsets double as the wrap bounds.
        int firstStart = firstBuffer.offset;
        int thirdStart = thirdBuffer.offset;
        int fifthStart = fifthBuffer.offset;
        // Zeroes the count entries of the delay lines so that no delay line carries values
        // over from an earlier call.
        int count = sixthBuffer.offset - firstStart;
        if (((int[]) firstBuffer.data) != null) {
            Arrays.fill((int[]) firstBuffer.data, firstStart, firstStart + count, 0);
        }

        // Phase 1: forward accumulation
        int state0 = 0;
        int state1 = 0;
        int state2 = 0;
        // forward.data holds another ArrayCursor, and forward.offset is an index relative to it.
        // This pass consumes indices up to, but not including, backward.offset.
        while (forward.offset < backward.offset) {
            ArrayCursor data = (ArrayCursor) forward.data;
            int val = ((int[]) data.data)[data.offset + forward.offset];
            state0 += val;
            state1 += state0;
            state2 += state1;
            output.set(getValue(state2));

            // Each stage takes back the value stored in the same slot one lap earlier, so a stage
            // whose delay line has length L keeps only its last L entries.
            state2 -= fifthBuffer.get();
            fifthBuffer.set(state1);
            // The slot index wraps to the first slot of its slice instead of running into the next
            // delay line.
            if (fifthBuffer.offset + 1 < sixthBuffer.offset) fifthBuffer.offset++; else fifthBuffer.offset = fifthStart;

            state1 -= thirdBuffer.get();
            thirdBuffer.set(state0);
            if (thirdBuffer.offset + 1 < fifthStart) thirdBuffer.offset++; else thirdBuffer.offset = thirdStart;

            state0 -= firstBuffer.get();
            firstBuffer.set(val);
            if (firstBuffer.offset + 1 < thirdStart) firstBuffer.offset++; else firstBuffer.offset = firstStart;

            forward.offset++;
            output.offset += step;
        }

        // Phase 2: drain the accumulators with zero input
        for (int i = 0; i < width; i++) {
            // No input is added here, so state0 changes only by what leaves its delay line.
            state1 += state0;
            state2 += state1;
            output.set(getValue(state2));

            state2 -= fifthBuffer.get();
            fifthBuffer.set(state1);
            if (fifthBuffer.offset + 1 < sixthBuffer.offset) fifthBuffer.offset++; else fifthBuffer.offset = fifthStart;

            state1 -= thirdBuffer.get();
            thirdBuffer.set(state0);
            if (thirdBuffer.offset + 1 < fifthStart) thirdBuffer.offset++; else thirdBuffer.offset = thirdStart;

            state0 -= firstBuffer.get();
            firstBuffer.set(0);
            if (firstBuffer.offset + 1 < thirdStart) firstBuffer.offset++; else firstBuffer.offset = firstStart;

            output.offset += step;
        }

        // The backward pass must start from empty windows, so the values left by the forward pass
        // are cleared here and the sums are reset below.
        count = sixthBuffer.offset - firstStart;
        if (((int[]) firstBuffer.data) != null) {
            Arrays.fill((int[]) firstBuffer.data, firstStart, firstStart + count, 0);
        }

        // Phase 3: backward accumulation until both ends meet
        state1 = 0;
        state0 = 0;
        state2 = 0;
        // The cursor steps down before it writes. When the gap is a multiple of step, the last
        // write therefore lands at output.offset, the first slot the earlier passes left
        // unwritten.
        while (arrayCursor.offset > output.offset) {
            arrayCursor.offset -= step;
            backward.offset--;
            ArrayCursor data = (ArrayCursor) backward.data;
            int val = ((int[]) data.data)[data.offset + backward.offset];

            state0 += val;
            state1 += state0;
            state2 += state1;

            arrayCursor.set(getValue(state2));

            state2 -= fifthBuffer.get();
            fifthBuffer.set(state1);
            if (fifthBuffer.offset + 1 < sixthBuffer.offset) fifthBuffer.offset++; else fifthBuffer.offset = fifthStart;

            state1 -= thirdBuffer.get();
            thirdBuffer.set(state0);
            if (thirdBuffer.offset + 1 < fifthStart) thirdBuffer.offset++; else thirdBuffer.offset = thirdStart;

            state0 -= firstBuffer.get();
            firstBuffer.set(val);
            if (firstBuffer.offset + 1 < thirdStart) firstBuffer.offset++; else firstBuffer.offset = firstStart;
        }
        // Puts the read positions back at their slice starts so the next call begins from the same
        // layout.
        firstBuffer.offset = firstStart;
        thirdBuffer.offset = thirdStart;
        fifthBuffer.offset = fifthStart;
    }

    /**
     * Scales the accumulated value by the fixed-point multiplier with rounding and
     * keeps its low eight bits.
     *
     * @param value The accumulated value.
     * @return The scaled value, masked to the range [0, 255].
     */
    public final short getValue(int value) {
        // With a multiplier near 2^32/12, a value of 1200 gives 100; adding 2^31 rounds to the
        // nearest value before the shift.
        return (short) ((int) ((value * multiplier + (1L << 31)) >> 32) & 0xFF);
    }
}
