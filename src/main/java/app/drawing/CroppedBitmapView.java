/*
 * EditableBitmapView that skips drawing when not visible and otherwise draws through the parent's
 * onDraw.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class CroppedBitmapView extends EditableBitmapView {  
    public CroppedBitmapView(Bitmap bitmap) {
        super(bitmap);
    }
 
    @Override 
    public final void onDraw(Canvas canvas) {
        if(!visible)
            return;
        super.onDraw(canvas);
    }
}
