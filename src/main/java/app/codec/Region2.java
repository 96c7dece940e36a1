package app.codec;

import cursor.ArrayCursor;

import region.RegionBase;

import puzzle.view.Bounds;

public final class Region2 extends RegionBase {
    public Region2(final ArrayCursor data, final Bounds bounds, final int zero, final int fiber) {
        super(data, bounds, zero, fiber);
    }

    /**
     * Creates a region grown by the given padding on each side of the source region,
     * allocating pixel data only when the source has some; the region is empty when the
     * grown size overflows.
     */
    public static Region2 inflate(final int paddingX, final int paddingY, final RegionBase region) {
        // The result starts with no data and format 2. The overflow path below returns it that way
        // with zero bounds.
        final var result = new Region2(null, new Bounds(1), 0, 1);
        result.data = null;
        result.format = 2;
        final int width = ((Bounds) region.bounds).getWidth();
        final int doubleX = paddingX + paddingX;
        final int paddedWidth = doubleX + width;
        // For non-negative padding, doubling or adding can only shrink a value when it wrapped, so
        // these checks catch int overflow. Negative padding also fails them and yields the empty
        // region.
        final int safeWidth = (paddedWidth >= width ? 1 : 0) & (doubleX >= paddingX ? 1 : 0);
        final int height = ((Bounds) region.bounds).getHeight();
        final int doubleY = paddingY + paddingY;
        final int paddedHeight = doubleY + height;
        // The area is computed in long. 70000 × 70000 needs more than 32 bits and is rejected,
        // while a 10 × 4 region padded by 2 and 1 gives 14 × 6 = 84 ints.
        final long safeMax = (long) paddedWidth * paddedHeight;
        final int maxValue = (int) safeMax;
        if (maxValue <= Integer.MAX_VALUE && (safeWidth & (doubleY >= paddingY ? 1 : 0)
                & (paddedHeight >= height ? 1 : 0) & (safeMax >> 31 != 0L ? 0 : 1)) != 0) {

            // calculates the geometry by moving the requested region outwards by the padding.

            final Bounds bounds = (Bounds) result.bounds;
            bounds.top = 0;
            bounds.left = 0;
            final Bounds source = (Bounds) region.bounds;
            final int sourceTop = source.top;
            final int sourceLeft = source.left;
            bounds.top = sourceTop + -paddingX;
            bounds.left = sourceLeft + -paddingY;
            bounds.bottom = paddedWidth + sourceTop + -paddingX;
            bounds.right = paddedHeight + sourceLeft + -paddingY;
            // Rows in the new data are packed with no gap, since the stride equals the padded
            // width.
            result.stride = paddedWidth;

            // allocates new data if the source region has data
            if (((ArrayCursor) region.data) != null)
                result.data = ArrayCursor.wrap(0, new int[maxValue]);
            return result;
        }

        // allocates an empty area because the padded width or height overflows

        final Bounds bounds = (Bounds) result.bounds;
        bounds.top = 0;
        bounds.left = 0;
        bounds.bottom = 0;
        bounds.right = 0;
        result.stride = 0;
        return result;
    }
}
