/*
 * Turns sigma into delay-line lengths, a drain length and a fixed-point divisor for ScanState, and
 * createState lays the three delay lines back to back in one buffer. An odd computed radius and an
 * even one pick different lengths and divisors.
 */
package app.codec;

import array.ArrayView;

public final class ScanFactory {
    public final int halfWindow;
    public final int radius;
    public final int span;
    public final int stride;
    public final long scale;
    public final int windowSize;

    public ScanFactory(double sigma) {
        int computedRadius = Math.max(1, (int) Math.floor(Math.sqrt(6.2831854820251465) * (sigma * 3.0) / 4.0 + 0.5));
        this.radius = computedRadius - 1;
        this.span = this.radius;
        this.stride = (computedRadius & 1) == 1 ? this.span : computedRadius;
        this.halfWindow = (computedRadius & 1) == 1 ? 3 * (this.radius / 2) : 3 * (computedRadius / 2) - 1;
        this.windowSize = this.halfWindow * 2 + 1;
        // For sigma 1, computedRadius is 2 (even), giving radius and span 1, stride 2, halfWindow
        // 2, windowSize 5 and blurSize 8 + 4 = 12.
        int blurSize = (computedRadius & 1) == 1
                ? computedRadius * (computedRadius * computedRadius)
                : computedRadius * (computedRadius * computedRadius) + (computedRadius * computedRadius);
        float scaleFactor = 1.0f / blurSize;
        // Stores 1/blurSize scaled by 2^32 so that getValue can divide by multiplying. Because it
        // goes through a float, 1/12 yields 357913952 rather than 357913941.
        this.scale = Math.round(4294967296L * scaleFactor);
    }

    public ScanState createState(int padding, ArrayView bufferView) {
        ArrayView first = ArrayView.at(bufferView.offset + radius, (int[]) bufferView.data);
        ArrayView second = ArrayView.at(first.offset + span, (int[]) bufferView.data);
        ArrayView third = ArrayView.at(second.offset + stride, (int[]) bufferView.data);
        // The drain length is windowSize minus padding, floored at zero, so windowSize 5 with
        // padding 2 gives 3.
        int scratchLength = windowSize > padding ? windowSize - padding : 0;

        ScanState state = new ScanState();
        state.multiplier = scale;
        state.width = scratchLength;
        state.firstBuffer = bufferView;
        state.thirdBuffer = state.secondBuffer = first;
        state.fifthBuffer = state.fourthBuffer = second;
        state.sixthBuffer = third;
        return state;
    }
}
