package app.codec;

import app.callback.CallbackAdapter;
import app.game.TaggedCallback;

import matrix.MatrixOps;

import prediction.PredictionStep;

import cursor.ArrayCursor;

import array.ArrayView;

public abstract class BlockProcessor {
    public static final TaggedCallback op21 = new TaggedCallback(21);
    public static final TaggedCallback op22 = new TaggedCallback(22);
    public static final TaggedCallback op23 = new TaggedCallback(23);
    public static final TaggedCallback op24 = new TaggedCallback(24);
    public static final TaggedCallback op25 = new TaggedCallback(25);
    public static final TaggedCallback op26 = new TaggedCallback(26);
    public static final TaggedCallback op27 = new TaggedCallback(27);
    public static final TaggedCallback op28 = new TaggedCallback(28);

    /**
     * Filters a block of up to eight columns row by row. Each row is multiplied by the
     * coefficient vectors and folded into a chain of pending sums whose length depends on
     * the operation's kind; the finished sum of every row is written to the output, and the
     * pending sums are flushed afterwards for the requested number of trailing pairs.
     *
     * @param operation_code The operation whose kind selects the filter length.
     * @param tailPairs      How many pairs of pending sums to flush after the last row.
     * @param block_size     The number of columns in the block (at most eight).
     * @param cursor1        The input position.
     * @param inputStride    The input advance per row.
     * @param rowCount       The number of rows to process.
     * @param cursor2        The output position.
     * @param outputStride   The output advance per row.
     */
    public static void processRows(TaggedCallback operation_code, int tailPairs, int block_size,
                                   IntVector8 vector4, IntVector8 vector5, IntVector8 vector6,
                                   IntVector8 vector7, IntVector8 vector8, ArrayCursor cursor1, int inputStride,
                                   int rowCount, ArrayCursor cursor2, int outputStride) {
        // zero is the pending sum closest to completion and result0 to result6 are later ones. The
        // kind decides how many are used, up to result6 for nine taps.
        var zero = new IntVector8(128);
        var result0 = new IntVector8(128);
        var result1 = new IntVector8(128);
        var result2 = new IntVector8(128);
        var result3 = new IntVector8(128);
        var result4 = new IntVector8(128);
        var result5 = new IntVector8(128);
        var result6 = new IntVector8(128);
        final var tailWriter = new PredictionStep(block_size, outputStride, 1);
        for (int k1 = 0; k1 < rowCount; k1++) {
            final IntVector8 current = loadBlock(cursor1, block_size);
            // Each kind is a mirrored filter across rows: 25 uses 3 taps, 26 uses 5, 27 uses 7,
            // and any other kind uses 9. vector4 is the centre tap and later vectors lie further
            // out. For kind 25, the sum written at row k is p1(k-2) + p0(k-1) + p1(k) + 128.
            final IntVector8 sum = switch (operation_code.kind) {
                case 25 -> {
                    final CallbackAdapter p0 = MatrixOps.multiply(current, vector4);
                    final CallbackAdapter p1 = MatrixOps.multiply(current, vector5);
                    // Order matters here. total must read zero before zero is replaced, and each
                    // pending sum is read before the line that overwrites it; reordering would mix
                    // rows.
                    final var total = IntVector8.add(zero, p1);
                    zero.target = (int[]) IntVector8.add(result0, p0).target;
                    // The newest pending sum starts from this row's outer tap plus 128, so every
                    // finished sum carries the rounding half exactly once.
                    result0.target = (int[]) IntVector8.addBias(p1).target;
                    yield total;
                }
                case 26 -> {
                    final CallbackAdapter p0 = MatrixOps.multiply(current, vector4);
                    final CallbackAdapter p1 = MatrixOps.multiply(current, vector5);
                    final CallbackAdapter p2 = MatrixOps.multiply(current, vector6);
                    final var total = IntVector8.add(zero, p2);
                    zero.target = (int[]) IntVector8.add(result0, p1).target;
                    result0.target = (int[]) IntVector8.add(result1, p0).target;
                    result1.target = (int[]) IntVector8.add(result2, p1).target;
                    result2.target = (int[]) IntVector8.addBias(p2).target;
                    yield total;
                }
                case 27 -> {
                    final CallbackAdapter p0 = MatrixOps.multiply(current, vector4);
                    final CallbackAdapter p1 = MatrixOps.multiply(current, vector5);
                    final CallbackAdapter p2 = MatrixOps.multiply(current, vector6);
                    final CallbackAdapter p3 = MatrixOps.multiply(current, vector7);
                    final var total = IntVector8.add(zero, p3);
                    zero.target = (int[]) IntVector8.add(result0, p2).target;
                    result0.target = (int[]) IntVector8.add(result1, p1).target;
                    result1.target = (int[]) IntVector8.add(result2, p0).target;
                    result2.target = (int[]) IntVector8.add(result3, p1).target;
                    result3.target = (int[]) IntVector8.add(result4, p2).target;
                    result4.target = (int[]) IntVector8.addBias(p3).target;
                    yield total;
                }
                default -> {
                    final CallbackAdapter p0 = MatrixOps.multiply(current, vector4);
                    final CallbackAdapter p1 = MatrixOps.multiply(current, vector5);
                    final CallbackAdapter p2 = MatrixOps.multiply(current, vector6);
                    final CallbackAdapter p3 = MatrixOps.multiply(current, vector7);
                    final CallbackAdapter p4 = MatrixOps.multiply(current, vector8);
                    final var total = IntVector8.add(zero, p4);
                    zero.target = (int[]) IntVector8.add(result0, p3).target;
                    result0.target = (int[]) IntVector8.add(result1, p2).target;
                    result1.target = (int[]) IntVector8.add(result2, p1).target;
                    result2.target = (int[]) IntVector8.add(result3, p0).target;
                    result3.target = (int[]) IntVector8.add(result4, p1).target;
                    result4.target = (int[]) IntVector8.add(result5, p2).target;
                    result5.target = (int[]) IntVector8.add(result6, p3).target;
                    result6.target = (int[]) IntVector8.addBias(p4).target;
                    yield total;
                }
            };

            // Only block_size lanes reach the output, so a narrow last group never writes into
            // neighbouring columns.
            storeBlock(cursor2, sum, block_size);
            cursor1.offset += inputStride;
            cursor2.offset += outputStride;
        }
        if (tailPairs >= 1) {
            // Each flush returns the position after what it wrote, so the next pair follows it;
            // pairs are flushed in chain order, nearest first.
            cursor2.offset = tailWriter.flush(cursor2.copy(), zero, result0);
        }

        if (tailPairs >= 2) {
            cursor2.offset = tailWriter.flush(cursor2.copy(), result1, result2);
        }

        if (tailPairs >= 3) {
            cursor2.offset = tailWriter.flush(cursor2.copy(), result3, result4);
        }

        if (tailPairs >= 4) {
            // Nothing follows the last flush, so its returned position is not kept.
            tailWriter.flush(cursor2.copy(), result5, result6);
        }
    }

    /**
     * Filters each row in blocks of eight values, letting the operation produce two
     * consecutive output blocks at a time and storing them as they become complete.
     *
     * @param inputStride   The input advance per row.
     * @param inputLength   The number of input values per row.
     * @param outputStride  The output advance per row.
     * @param outputLength  The number of output values per row.
     * @param rowCount      The number of rows to process.
     * @param operationCode The operation that processes one input block.
     * @param coefficients  An array view containing the five filter coefficients.
     * @param inputCursor   Cursor to read input data.
     * @param outputCursor  Cursor to write output data.
     */
    public static void processBlocks(int inputStride, int inputLength, int outputStride, int outputLength,
                                     int rowCount, TaggedCallback operationCode, ArrayView coefficients,
                                     ArrayCursor inputCursor, ArrayCursor outputCursor) {
        // The coefficients come from the first five entries of the backing array.
        final var vec0 = new IntVector8(((int[]) coefficients.data)[0]);
        final var vec1 = new IntVector8(((int[]) coefficients.data)[1]);
        final var vec2 = new IntVector8(((int[]) coefficients.data)[2]);
        final var vec3 = new IntVector8(((int[]) coefficients.data)[3]);
        final var vec4 = new IntVector8(((int[]) coefficients.data)[4]);

        for (int blockIndex = 0; blockIndex < rowCount; blockIndex++) {
            final var inputCursorTemp = inputCursor.copy();
            final var outputCursorTemp = outputCursor.copy();

            // prev0 is stored right after each call. prev1 then moves into prev0 and a fresh block
            // takes prev1, so each output block is passed to two consecutive calls.
            IntVector8 prev0 = new IntVector8(128);
            IntVector8 prev1 = new IntVector8(128);

            int blockStart = 0;
            while (blockStart <= inputLength - 8) {
                final var inputBlock = loadBlock(inputCursorTemp.copy(), 8);
                operationCode.splitSlices(inputBlock, vec0, vec1, vec2, vec3, vec4, prev0, prev1);

                storeBlock(outputCursorTemp.copy(), prev0, 8);
                final var prev2 = new IntVector8(128);

                inputCursorTemp.offset += 8;
                outputCursorTemp.offset += 8;
                blockStart += 8;

                prev0 = prev1;
                prev1 = prev2;
            }

            // loadBlock zero-pads a short final block, so the operation sees zeros beyond the row
            // end.
            int remainingBlockSize = inputLength - blockStart;
            if (remainingBlockSize > 0) {
                final var inputBlock = loadBlock(inputCursorTemp.copy(), remainingBlockSize);
                operationCode.splitSlices(inputBlock, vec0, vec1, vec2, vec3, vec4, prev0, prev1);

                // The remaining output comes from held blocks: at most 8 values here and at most 8
                // more below, because storeBlock writes no more than one block.
                int elementsToProcess = Math.min(8, outputLength - blockStart);
                storeBlock(outputCursorTemp.copy(), prev0, elementsToProcess);
                outputCursorTemp.offset += elementsToProcess;
                blockStart += elementsToProcess;
                prev0 = prev1;
            }

            int remainingElements = outputLength - blockStart;
            if (remainingElements > 0) {
                storeBlock(outputCursorTemp.copy(), prev0, remainingElements);
            }

            // Work within the row used copies, so the row cursors move only by the strides.
            inputCursor.offset += inputStride;
            outputCursor.offset += outputStride;
        }
    }

    /**
     * Filters the columns in groups of eight, handing each group to {@link #processRows}.
     *
     * @param tailPairs     How many pairs of pending sums each group flushes after its last row.
     * @param inputStride   The input advance per row.
     * @param width         The number of columns.
     * @param rowCount      The number of rows.
     * @param outputStride  The output advance per row.
     * @param operation     The operation whose kind selects the filter length.
     * @param coefficients  An ArrayView containing the five filter coefficients.
     * @param inputCursor   An ArrayCursor for reading input data.
     * @param outputCursor  An ArrayCursor for writing output data.
     */
    public static void processColumns(int tailPairs, int inputStride, int width, int rowCount,
                                      int outputStride, TaggedCallback operation, ArrayView coefficients,
                                      ArrayCursor inputCursor, ArrayCursor outputCursor) {
        final var vec0 = new IntVector8(((int[]) coefficients.data)[0]);
        final var vec1 = new IntVector8(((int[]) coefficients.data)[1]);
        final var vec2 = new IntVector8(((int[]) coefficients.data)[2]);
        final var vec3 = new IntVector8(((int[]) coefficients.data)[3]);
        final var vec4 = new IntVector8(((int[]) coefficients.data)[4]);

        int i = 0;

        // Full eight-column groups come first, then one narrower group. Each group gets cursor
        // copies because processRows moves its cursors down the rows.
        while (i <= width - 8) {
            processRows(operation, tailPairs, 8, vec0, vec1, vec2, vec3, vec4, inputCursor.copy(), inputStride,
                    rowCount, outputCursor.copy(), outputStride);
            inputCursor.offset += 8;
            outputCursor.offset += 8;
            i += 8;
        }

        // For width 20, groups start at columns 0 and 8, then a 4-column group starts at 16.
        int remaining = width - i;
        if (remaining > 0) {
            processRows(operation, tailPairs, remaining, vec0, vec1, vec2, vec3, vec4, inputCursor.copy(), inputStride,
                    rowCount, outputCursor.copy(), outputStride);
        }
    }

    /**
     * Loads a block of integers from a cursor and converts them to an IntVector8,
     * handling cases where the block is smaller than 8 elements by copying to a local array.
     * Each loaded integer is then left-shifted by 8 bits.
     *
     * @param inputCursor The cursor pointing to the input array of integers.
     * @param blockSize   The number of integers to load from the cursor (<= 8).
     * @return An IntVector8 containing the loaded and shifted integers.
     */
    public static IntVector8 loadBlock(ArrayCursor inputCursor, int blockSize) {
        ArrayCursor blockCursor = inputCursor;

        // Below eight values, the lanes are read from a zero-filled copy. The eight-lane reads
        // then never pass the input's end, and unused lanes are 0.
        if (blockSize < 8) {
            blockCursor = ArrayCursor.wrap(0,  new int[]{0, 0, 0, 0, 0, 0, 0, 0});
            for (int i = 0; i < blockSize; i++) {
                ((int[]) blockCursor.data)[i] = ((int[]) inputCursor.data)[inputCursor.offset + i];
            }
        }

        IntVector8 result = new IntVector8(15, (byte) 0);
        int[] values = (int[]) result.target;

        values[0] = ((int[]) blockCursor.data)[blockCursor.offset + 0];
        values[1] = ((int[]) blockCursor.data)[blockCursor.offset + 1];
        values[2] = ((int[]) blockCursor.data)[blockCursor.offset + 2];
        values[3] = ((int[]) blockCursor.data)[blockCursor.offset + 3];
        values[4] = ((int[]) blockCursor.data)[blockCursor.offset + 4];
        values[5] = ((int[]) blockCursor.data)[blockCursor.offset + 5];
        values[6] = ((int[]) blockCursor.data)[blockCursor.offset + 6];
        values[7] = ((int[]) blockCursor.data)[blockCursor.offset + 7];

        // Adds 8 fraction bits, so 200 becomes 51200. Inputs must fit in 24 bits to survive the
        // shift.
        values[0] <<= 8;
        values[1] <<= 8;
        values[2] <<= 8;
        values[3] <<= 8;
        values[4] <<= 8;
        values[5] <<= 8;
        values[6] <<= 8;
        values[7] <<= 8;

        return result;
    }

    /**
     * Stores an IntVector8 into the output ArrayCursor, handling partial blocks.
     * Right-shifts each element of the input IntVector8 by 8 before storing.
     * If `blockSize` is less than 8, it uses a temporary ArrayCursor to avoid
     * writing past the requested elements.
     *
     * @param outputCursor The cursor pointing to the output memory location.
     * @param inputVector  The IntVector8 to be stored.
     * @param blockSize    The number of elements to store from the inputVector (0-8).
     */
    public static void storeBlock(ArrayCursor outputCursor, IntVector8 inputVector, int blockSize) {
        int[] temp = (int[]) new CallbackAdapter(0).target;
        int[] values = (int[]) inputVector.target;

        // The arithmetic shift drops the fraction bits and keeps the sign. With the +128 seed, a
        // sum of 51354 (about 200.6) becomes 51482 and stores as 201.
        temp[0] = values[0] >> 8;
        temp[1] = values[1] >> 8;
        temp[2] = values[2] >> 8;
        temp[3] = values[3] >> 8;
        temp[4] = values[4] >> 8;
        temp[5] = values[5] >> 8;
        temp[6] = values[6] >> 8;
        temp[7] = values[7] >> 8;

        CallbackAdapter shiftedVec = new IntVector8(temp);

        if (blockSize == 8) {
            shiftedVec.store(outputCursor);
        } else {
            // Staging through an eight-entry buffer keeps the vector store from writing past
            // blockSize; blockSize must not exceed 8 because of this buffer.
            var buffer = ArrayCursor.wrap(0,  new int[8]);
            shiftedVec.store(buffer);
            for (int i = 0; i < blockSize; i++) {
                ((int[]) outputCursor.data)[outputCursor.offset + i] = ((int[]) buffer.data)[i];
            }
        }
    }
}
