/*
 * A BitmapView with a BitmapToggle overlay drawn in the bitmap's own frame. setRect, setSize,
 * scaleToFit and fitBitmap each end with layoutHandles on the stored layoutMode, so the toggle
 * follows the view. The toggle starts hidden. notifyChanged shows it and runs the optional
 * Downloader with a CallbackAdapter bound to this view.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.fragment.app.k_2;

import app.callback.CallbackAdapter;
import app.download.RequestEntry;
import app.serial.Downloader;

import images.BitmapUtils;

import com.google.android.gms.internal.play_billing.D_2;

public class EditableBitmapView extends BitmapView {
    public D_2 listener;
    public RequestEntry overlayController;
    public Downloader downloader = null;
    public int layoutMode = 3;
    public boolean changed = false;
    public final BitmapToggle toggle = new BitmapToggle();

    public EditableBitmapView(Bitmap bitmap) {
        super(bitmap);        
        toggle.setVisible(false);
        toggle.group.setVisible(false);
    }

    public final void fitBitmap() {
        float targetHeight = height;
        float targetWidth = this.width;
        Bitmap old = bitmap;
        // The field is assigned before setBitmapInternal runs, so that call sees no change and
        // recycles nothing. The old bitmap is recycled below only if the helper returned a
        // different object.
        bitmap = D_2.n(old, targetWidth, targetHeight, 2, false);
        setBitmapInternal(bitmap, false);

        baseWidth = targetWidth;
        baseHeight = targetHeight;
        updateBounds();
        setScale(1);

        if(old != bitmap)
            BitmapUtils.recycle(old);

        layoutHandles(layoutMode);
    }

    // Places the toggle at the top, centre or bottom of the view.
    public final void layoutHandles(int mode) {
        layoutMode = mode;

        BitmapToggle toggle = this.toggle;
        switch (k_2.a(mode)) {
            case 0:
                // With height 200, the second argument is -95, 0 or 95 for the three cases, and
                // the sizes are 80% of the width and 5% of the height. Any other value leaves the
                // toggle in place, but layoutMode still keeps mode.
                toggle.setRect(0.0f,  height * -0.475f, width * 0.8f, height * 0.05f);
                break;
            case 1:
                toggle.setRect(0.0f, 0.0f, width * 0.8f, height * 0.05f);
                break;
            case 2:
                toggle.setRect(0.0f,  height * 0.475f, width * 0.8f, height * 0.05f);
                break;
            default:
        }            
    }

    public final void scaleToFit(float handleSize, float fit) {
        markDirty(0);
        // The smaller ratio wins so that both base dimensions fit. For example, base 400x200 with
        // arguments 200 and 200 gives min(0.5, 1.0) = 0.5.
        scale = Math.min(handleSize / baseWidth, fit / baseHeight);
        updateBounds();
        markDirty(1);
        layoutHandles(layoutMode);
    }

    @Override
    public void release() {
        toggle.release();
        super.release();
    }

    @Override
    public final void setRect(float l, float t, float r, float b) {
        super.setRect(l, t, r, b);
        layoutHandles(layoutMode);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(!visible)
            return;

        super.onDraw(canvas);

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);
        
        BitmapToggle toggle = this.toggle;
        // The parent restored its own transform, so the same translate, scale and rotate are
        // applied again to place the toggle relative to the view centre.
        if(toggle.visible) {
            canvas.save();
            canvas.translate(toggle.centerX, toggle.centerY);
            canvas.rotate(toggle.rotation);
            canvas.drawRoundRect(toggle.activeBitmap, 2.0f, 2.0f, toggle.paint);
            canvas.drawRoundRect(toggle.normalBitmap, 2.0f, 2.0f, toggle.pressEffect);
            toggle.group.onDraw(canvas);
            canvas.restore();
        }
        canvas.restore();
    } 
    
    @Override
    public final  void setSize(float w, float h) {
        super.setSize(w, h);
        layoutHandles(layoutMode);
    }   
    
    public final void notifyChanged() {
        toggle.setVisible(true);

        Downloader downloader = this.downloader;
        if(downloader == null)
            return;

        // The listener is attached before execute so the callback is in place when the work
        // starts. With no downloader, only the toggle is shown.
        downloader.listener = new CallbackAdapter(25, this);
        downloader.execute();
    }    

    public final void setListener(D_2 listener) {
        this.listener = listener;
        notifyChanged();
    }
}
