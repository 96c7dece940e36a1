/*
 * A horizontal slider whose knob snaps to whole steps between a minimum and maximum and reports
 * changes to a listener. Touch handling turns the finger's x position into a step index, and
 * moveKnob stores that index, recolours the fill and moves the knob's centre. The value field
 * holds the offset from minValue, while listeners and setValue work with the absolute value. The
 * backdrop and knob are drawn, hit-tested and released through this element.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import sound.Analytics;
import render.Element;

public final class ProgressSlider extends Element
{
   public final ShadowSource backdrop;

   public final BitmapToggle knob;

   public final Paint fillPaint = new Paint();

   public final RectF bounds = new RectF();

   /**
    * value is a step index from 0 to maxValue minus minValue, not the absolute value.
    */
   public int minValue = 0, maxValue = 10, value = 0;

   public ValueListener valueListener;

   /**
    * Set by a down on the track or knob and cleared by an up; moves change the value only while it
    * is set.
    */
   public boolean dragging = false;

   public final Path trackPath = new Path();

   public final Matrix trackMatrix = new Matrix();

   /**
    * Creates a slider over the values from min to max.
    */
   public ProgressSlider(int min, int max)
   {
      minValue = min;
      maxValue = max;
      knob = new BitmapToggle(null, null);
      backdrop = new ShadowSource(null);
   }

   @Override
   public final void setAlpha(int alpha)
   {
      if (knob != null)
         knob.setAlpha(alpha);
      if (backdrop != null)
         backdrop.setAlpha(alpha);
      invalidateChildren(1);
   }

   @Override
   public final void setBounds(float x, float y, float width, float height)
   {
      super.setBounds(x, y, width, height);
      final float offset = -3;
      // The fallback track is a strip 6 units tall spanning the full drawn width.
      bounds.set(-drawHalfWidth, offset, drawHalfWidth, -offset);
      // The knob is as wide as it is tall, matching the slider's height.
      knob.setSize(height, height);
      final int pos = value;
      // Re-placing the knob at the current step keeps it aligned after a resize.
      moveKnob(pos);
      if (backdrop != null)
         backdrop.setBounds(0, 0, this.width, backdrop.bitmap.getHeight());
   }

   @Override
   public final void onDraw(Canvas c)
   {
      if (!visible)
         return;
      c.save();
      c.translate(centerX, centerY);
      c.scale(scale, scale);
      if (backdrop != null)
         backdrop.onDraw(c);
      else
         c.drawRoundRect(bounds, 0, 0, fillPaint);
      knob.onDraw(c);
      c.restore();
   }

   @Override
   public final boolean onTouchEvent(MotionEvent e)
   {
      if (!visible || !active)
         return false;
      MotionEvent adjusted = MotionEvent.obtain(e);
      adjusted.offsetLocation(-centerX, -centerY);
      // Coordinates are read before the event is recycled, so the drag code below can still use
      // them.
      final float x = adjusted.getX(), y = adjusted.getY();
      switch (adjusted.getAction())
      {
         case MotionEvent.ACTION_DOWN :
            final boolean inBacking = containsPoint(adjusted.getX(), adjusted.getY());
            if (!inBacking && !knob.isTouchInside(adjusted))
               break;
            // A down that starts a drag falls through to the drag code below, so the knob jumps
            // straight to the finger.
            dragging = true;
            Analytics.instance.track("click");
            break;
         case MotionEvent.ACTION_UP :
            {
               boolean wasDragging = dragging;
               dragging = false;
               adjusted.recycle();
               // Consumes the up only if it ended a drag.
               return wasDragging;
            }
         case MotionEvent.ACTION_MOVE :
            break;
         default :
            adjusted.recycle();
            return false;
      }
      adjusted.recycle();
      if (dragging)
      {
         // Map the knob's left edge onto a step of the value range.
         final float leftEdge = x + drawHalfWidth - knob.drawHalfWidth;
         final float w = width - knob.drawWidth;
         final int range = maxValue - minValue;
         int pos = (int) (leftEdge / (w / range));
         // Clamped to 0..range, so dragging past either end pins the knob to that end.
         pos = pos < 0 ? 0 : (pos > range ? range : pos);
         final int oldPos = value;
         moveKnob(pos);
         final int newPos = value;
         if (oldPos != newPos && valueListener != null)
            valueListener.onValueChanged(newPos + minValue);
         return true;
      }
      return false;
   }

   @Override
   public final synchronized boolean addToPath(Path path)
   {
      boolean added = super.addToPath(path);
      if (added)
         return true;
      trackPath.reset();
      trackMatrix.reset();
      trackMatrix.setRotate(rotation);
      trackMatrix.postScale(scale, scale);
      trackMatrix.postTranslate(centerX, centerY);
      // The knob is asked only if the backdrop adds nothing to the path.
      added = backdrop.addToPath(trackPath) || knob.addToPath(trackPath);
      if (added)
         path.addPath(trackPath, trackMatrix);
      return added;
   }

   public final void setValue(int val)
   {
      final int old = value;
      // The value is turned into a step index; no clamping is done here or in moveKnob.
      moveKnob(val - minValue);
      if (old != value && valueListener != null)
         valueListener.onValueChanged(value + minValue);
   }

   public final void moveKnob(int pos)
   {
      value = pos;
      final int range = maxValue - minValue;
      final int r = (int) ((-255 / (maxValue + 1)) * pos), b = 0;
      fillPaint.setColor(Color.rgb(255,r, b));
      // Example: drawWidth 200, knob width 20 and range 10 give ofs -90 and a slope of 18, so step
      // 5 puts the knob centre at 0.
      final float ofs = -drawHalfWidth + knob.drawHalfWidth, slope = (drawWidth - knob.drawWidth) / range, dx = pos * slope;
      final float x = ofs + dx;
      // The knob is invalidated before and after its centre changes, so both its old and new
      // places are covered.
      knob.invalidateChildren(0);
      knob.centerX = x;
      knob.invalidateChildren(1);
   }

   @Override
   public final void release()
   {
      if (knob != null)
      {
         knob.release();
      }
      if (backdrop != null)
         backdrop.release();
   }
}
