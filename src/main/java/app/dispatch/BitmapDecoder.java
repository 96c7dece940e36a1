/*
 * Decodes image bytes into a Bitmap, downsampling toward the target side length in sampleSize when
 * the image is large enough, and gives the result a density of 160. A bounds-only pass reads the
 * dimensions, then a full decode uses either a computed sample factor or the shared defaults from
 * BitmapUtils. Exceptions are caught and printed rather than thrown.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bitmap.BitmapUtils;
import app.serial.ContentDecoder;

public class BitmapDecoder implements ContentDecoder {
    /**
     * Target side length in pixels; 0 turns downsampling off.
     */
    public int sampleSize;

    public BitmapDecoder() {
        this.sampleSize = 0;
    }

    @Override
    public Bitmap content(byte[] data, long length) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // length is narrowed to int, and every decode below reads that same byte count.
            int count=(int)length;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
            // null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, count, opt);
            int maxSide = Math.max(opt.outWidth, opt.outHeight);
            // Downsample only when the larger side is at least twice the target size
            if (sampleSize != 0 && (float)maxSide / (float)sampleSize >= 2.0F) {
                opt.inJustDecodeBounds = false;
                // Integer division, so a 1000-pixel larger side with sampleSize 300 gives a factor
                // of 3.
                opt.inSampleSize = maxSide / sampleSize;
                BitmapUtils.applyDefaults(opt);
                bitmap = BitmapFactory.decodeByteArray(data, 0, count, opt);
            } else {
                Object lock = BitmapUtils.lock;
                BitmapFactory.Options thumbOpts = new BitmapFactory.Options();
                thumbOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, count, thumbOpts);
                BitmapUtils.applyDefaults(thumbOpts);
                bitmap = BitmapFactory.decodeByteArray(data, 0, count, thumbOpts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // Applied after either branch, so every returned bitmap has the same density.
            bitmap.setDensity(160);
        }
        return bitmap;
    }

    public BitmapDecoder(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public BitmapDecoder(int first, int second) {}
}
