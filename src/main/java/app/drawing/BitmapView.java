/*
 * A ShapeView that draws a bitmap about the view centre, with an optional shadow and outline, and
 * reports a click released inside it. setBitmapInternal is the one place the bitmap changes and
 * decides whether the old one is recycled. release recycles the current bitmap.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import images.BitmapUtils;

public class BitmapView extends ShapeView { 
    public Bitmap bitmap;
    public BitmapView(Bitmap bitmap)
    {
    	this();
    	setBitmap(bitmap);
    }

    public BitmapView()
    {
        super();
        // Filtering smooths the bitmap when the view's scale or rotation resamples it.
        fillPaint.setFilterBitmap(true);
    }
    
    @Override 
    public void release()
    { 
        Bitmap bitmap = this.bitmap;
        if(bitmap != null)
        	BitmapUtils.recycle(bitmap);
    	this.bitmap = null;
        super.release();
    }
   
    @Override
    public void onDraw(Canvas canvas)
    {
        if(!visible)
            return;
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);
        Bitmap bitmap = this.bitmap;
        // Drawing a recycled bitmap throws, so a bitmap recycled elsewhere is skipped while the
        // outline still draws. The shadow is drawn first so the bitmap covers it. Both are drawn
        // at native size with their top-left at minus half the view size.
        if(bitmap != null && !(bitmap.isRecycled()))
        {
        	Paint shadowPaint = this.shadowPaint;
        	if(shadowPaint != null)
        		canvas.drawBitmap(bitmap, shadowDx - halfWidth, shadowDy - halfHeight, shadowPaint);
        	canvas.drawBitmap(bitmap, -halfWidth, -halfHeight, fillPaint);
        }
        if(strokePaint.getStrokeWidth() != 0)
        {
            if(clipPath == null)
                canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, strokePaint);
            else
                canvas.drawPath(clipPath, strokePaint);
        }
        canvas.restore();
    }    
	
	@Override
    public final boolean onTouchEvent(MotionEvent event) 
	{
        if(clickable && clickListener != null)
        {
            if(event.getAction() == MotionEvent.ACTION_UP && contains(event))
            {
            	clickListener.onClick();
            	return true;
            }
            return false;
        }
        return false; 
	}		

    public final void setBitmapInternal(Bitmap bitmap, boolean clear)
    { 
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        // Recycling needs clear set and a different old bitmap, so passing the current bitmap
        // again never recycles it.
        if(clear && old != null && old != bitmap )
        	BitmapUtils.recycle(old);
        markDirty(1);
    }
	
	public void setBitmap(Bitmap bitmap)
    { 
		setBitmapInternal(bitmap, false);
    }	
}
