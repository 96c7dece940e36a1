/*
 * Puts a downloaded bitmap into an EditableBitmapView, in one of two ways chosen by mode. Mode 0
 * rescales the bitmap with D_2.n to the view's current size, keeps that size, refreshes the view,
 * and recycles the download if a separate copy was made. Any other mode passes the
 * BitmapScaling.scaleBitmap result to setBitmapInternal with the flag set to true.
 */
package app.gallery;

import android.graphics.Bitmap;

import com.google.android.gms.internal.play_billing.D_2;

import app.bitmap.BitmapUtils;
import app.drawing.EditableBitmapView;
import app.imaging.BitmapScaling;

public final class BitmapLoadCallback extends D_2 {
    public final int mode;
    public final EditableBitmapView sprite;

    public BitmapLoadCallback(EditableBitmapView sprite, int n) {
        super(18);
        this.mode = n;
        this.sprite = sprite;
    }

    @Override
    public final void onDownload(Object arg) {
        switch (mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) arg;
                EditableBitmapView bitmapView = this.sprite;
                // Width and height are read before the swap and written back after it, so the view
                // keeps the size it had whatever setBitmapInternal does to those fields.
                float width = bitmapView.width;
                float height = bitmapView.height;
                Bitmap scaled = D_2.n(bitmap, width, height, 1, false);
                bitmapView.setBitmapInternal(scaled, false);
                bitmapView.width = width;
                bitmapView.height = height;
                bitmapView.update();
                // Recycle only when scaling returned a new object; if D_2.n gave back the same
                // bitmap, recycling it would free the one now shown.
                if(bitmap != scaled) {
                    BitmapUtils.recycle(bitmap);
                }
                break;
            }
            default: {
                Bitmap bitmap = (Bitmap) arg;
                EditableBitmapView bitmapView = this.sprite;
                bitmapView.setBitmapInternal(BitmapScaling.scaleBitmap(bitmap, bitmapView.width, bitmapView.height, 1, true), true);
            }
        }
    }
}
