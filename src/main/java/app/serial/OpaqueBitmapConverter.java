/*
 * Decodes bitmap bytes through BitmapDecoder. When the result has an alpha channel, it flattens
 * the image onto a black RGB_565 bitmap of the same size, so transparent pixels come out black.
 * RGB_565 stores two bytes per pixel, against four for ARGB_8888.
 */
package app.serial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.dispatch.BitmapDecoder;
import app.bitmap.BitmapUtils;
import app.util.ScreenMetrics;

public final class OpaqueBitmapConverter extends BitmapDecoder {

    public OpaqueBitmapConverter() {}

    public OpaqueBitmapConverter(int unused) {
        super(0, 0);
    }

    @Override
    public Bitmap content(byte[] bytes, long length) {
        Bitmap originalBitmap = super.content(bytes, length);
        // Bitmaps without alpha are returned as decoded, with no copy.
        if (originalBitmap.hasAlpha()) {
            Bitmap opaqueBitmap = BitmapUtils.obtain(
                    originalBitmap.getWidth(),
                    originalBitmap.getHeight(),
                    Bitmap.Config.RGB_565);
            opaqueBitmap.setDensity(ScreenMetrics.density);
            Canvas canvas = new Canvas(opaqueBitmap);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            // The original is released after drawing, so callers get only the new bitmap.
            BitmapUtils.release(originalBitmap);
            return opaqueBitmap;
        }
        return originalBitmap;
    }
}
