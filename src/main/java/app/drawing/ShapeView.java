/*
 * A drawable Element that fills a rectangle after translating, scaling and rotating about the view
 * centre, plus an optional outline. The outline is the rectangle or, when a path is set, that
 * path, and it is drawn only while the stroke paint width is non-zero. setStroke, setCornerRadius
 * and the fill setters only change the two Paint objects that onDraw reads.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import render.Element;

public class ShapeView extends Element 
{
    public final Paint strokePaint = new Paint(); 
    public Path clipPath = null;
	
	public final Paint fillPaint = new Paint(); 
	
	public ShapeView()
    {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(0);
        // Starts with the outline off, because a width of 0 makes onDraw skip the stroke.
        setStroke(0, 0, null);
    }	
	
    public ShapeView(int fillColor)
    {
    	super();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(0);
        fillPaint.setColor(fillColor);
        setStroke(0, 0, null);
    }	
	
	@Override 
    public void release()
    {
    	if(fillPaint != null)
    		fillPaint.reset();
    	if(strokePaint != null)
    		strokePaint.reset();
    	super.release();
    }
    
	@Override 
    public final void setAlpha(int alpha)
    {
        fillPaint.setAlpha(alpha);
		markDirty(1);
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
        canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, fillPaint);
        // A set clipPath is drawn in the same centred frame, so its coordinates are relative to
        // the view centre.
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
    public boolean onTouchEvent(MotionEvent event) 
    {
        return false;
    }
    
    public final void setStroke(float strokeWidth, int strokeColor, Path path)
    {
        clipPath = path;
        Paint paint = strokePaint;
        // A zero or negative width turns the outline off by storing width 0. The path is kept
        // either way and is used once a positive width is set.
        if(strokeWidth > 0)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setAntiAlias(true);
        }
        else
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(0xffffffff);
        }
    }

    public final void setFillColor(int color)
    {         
    	fillPaint.setColor(color);
    }       

    public final void setCornerRadius(float r)
    { 
        Paint paint = fillPaint;
        Paint paint2 = strokePaint;

        // Each paint gets its own CornerPathEffect; a radius of exactly 0 removes both effects.
        if(r != 0)
        {
            paint.setPathEffect(new CornerPathEffect(r));
            paint2.setPathEffect(new CornerPathEffect(r));
        }
        else
        {
            paint.setPathEffect(null);
            paint2.setPathEffect(null);
        }
    }
}
