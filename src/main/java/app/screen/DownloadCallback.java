/*
 * Receives a downloaded bitmap for one EditableBitmapView, scales it to the view's width and
 * height, fits it with the view's fitMode and installs it. Both mode branches of onDownload do the
 * same work. On error, only mode 0 schedules a retry, and other modes drop the error. The second
 * argument of setBitmapInternal is true whenever the view's current bitmap is not the owner's
 * thumbnailIcon.
 */
package app.screen;

import android.graphics.Bitmap;

import com.google.android.gms.internal.play_billing.D_2;

import app.dispatch3.DispatchRunnable;
import app.drawing.EditableBitmapView;
import app.util.Dispatcher;

import app.imaging.BitmapUtils;

public final class DownloadCallback extends D_2 {
    public final int mode;
    public final ActivityScreen owner;
    public final EditableBitmapView target;

    public DownloadCallback(ActivityScreen activityScreen, EditableBitmapView editableBitmapView, int i) {
        super(18);
        this.mode = i;
        this.owner = activityScreen;
        this.target = editableBitmapView;
    }

    @Override
    public final void onDownload(Object result) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) result;
                EditableBitmapView editableBitmapView = this.target;
                // Scales to the view's stored width and height first; the fit step then applies
                // the view's own fitMode.
                Bitmap bitmapScale = BitmapUtils.scale(bitmap, editableBitmapView.width, editableBitmapView.height, 1, true);
                editableBitmapView.setBitmapInternal(BitmapUtils.fit(bitmapScale, editableBitmapView.fitMode), editableBitmapView.bitmap != this.owner.thumbnailIcon);
                break;
            default:
                Bitmap bitmap2 = (Bitmap) result;
                EditableBitmapView editableBitmapView2 = this.target;
                Bitmap bitmapScale2 = BitmapUtils.scale(bitmap2, editableBitmapView2.width, editableBitmapView2.height, 1, true);
                editableBitmapView2.setBitmapInternal(BitmapUtils.fit(bitmapScale2, editableBitmapView2.fitMode), editableBitmapView2.bitmap != this.owner.thumbnailIcon);
                break;
        }
    }

    @Override
    public void onError(String message) {
        switch (this.mode) {
            case 0:
                // retry later unless the load was interrupted
                if (!message.contains("interrupt")) {
                    // The retry is DispatchRunnable action 21 on the same target, run through
                    // Dispatcher after 500 ms; each further non-interrupt error schedules another
                    // retry.
                    Dispatcher.schedule(new DispatchRunnable(this, 21, this.target), 500L);
                    break;
                }
                break;
        }
    }
}
