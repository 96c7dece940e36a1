/*
 * BitmapView that fills its rectangle with the bitmap tiled through a BitmapShader instead of
 * drawing it once. Unlike the parent, it applies no rotation and draws no shadow or outline.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

public final class ShaderBitmapView extends BitmapView 
{
	@Override
	public final void release()
    {
    	if(fillPaint != null)
    		fillPaint.reset();
    	super.release();
    }	
 
    @Override 
    public final void onDraw(Canvas canvas)
    {
        if(!visible)
            return;
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, fillPaint);
        canvas.restore();
    }
    
    @Override
    public final void setBitmap(Bitmap bitmap)
    { 
        setBitmapInternal(bitmap, false);
		// A new shader is built on every call. Its tiles repeat in both directions from the
		// translated origin, the view centre.
		fillPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		markDirty(1);
    }    	
}
