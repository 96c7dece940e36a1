/*
 * Draws one line of text, with an optional offset shadow and outline, aligned left, centre or
 * right in its box. The text size is taken from the height given to setSize, after which the
 * height is replaced by the measured text height. The fill, stroke and shadow paints are kept in
 * step for size, alignment, typeface and alpha, so the three layers line up when drawn.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.screen.ScreenInfo;
import render.Element;

public final class TextLabel extends Element
{
   public String text;

   public final Paint fillPaint = new Paint();

   public final Paint strokePaint = new Paint();

   /**
    * When true, onDraw also strokes the text and setSize keeps the stroke paint's size in step.
    */
   public boolean outlined;

   public TextLabel(String text, Typeface font, int color, float x, float y, float height)
   {
      this(text, font, color, Paint.Align.CENTER);
      setBounds(x, y, 0, height);
   }

   public TextLabel(String text, Typeface font, int color, Paint.Align alignment)
   {
      super();
      this.text = text;
      fillPaint.setColor(color);
      fillPaint.setTypeface(font);
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setTextAlign(alignment);
      // At this point height is the element's current height field; the constructors that take a
      // height reset the size through setBounds.
      fillPaint.setTextSize(height);
      fillPaint.setAntiAlias(true);
   }

   public TextLabel(String text, Typeface font, int color, Paint.Align alignment, float x, float y, float height)
   {
      this(text, font, color, alignment);
      setBounds(x, y, 0, height);
      // Scale is set after setBounds, so setting the bounds does not change it.
      this.scale = 1.0F;
   }

   @Override
   public final void setAlpha(int a)
   {
      fillPaint.setAlpha(a);
      strokePaint.setAlpha(a);
      if (shadowPaint != null)
         shadowPaint.setAlpha(a);
      invalidateChildren(1);
   }

   @Override
   public final void setActive(boolean active)
   {
      super.setActive(active);
      // Shadow alpha is left unchanged here, unlike in setAlpha.
      final Paint p2 = strokePaint, p1 = fillPaint;
      if (active)
      {
         p1.setAlpha(255);
         p2.setAlpha(255);
      } else
      {
         p1.setAlpha(100);
         p2.setAlpha(100);
      }
   }

   @Override
   public final void setBounds(float x, float y, float width, float height)
   {
      super.setBounds(x, y, width, height);
      // setSize runs after the super call, so the text size follows the given height and the
      // height is then re-measured.
      setSize(width, height);
   }

   @Override
   public final void onDraw(Canvas c)
   {
      if (!visible)
         return;
      c.save();
      c.translate(centerX, centerY);
      c.rotate(rotation);
      c.scale(scale, scale);
      final float anchorX;
      // The x anchor matches the paint's alignment, so LEFT text starts at the box's left edge and
      // RIGHT text ends at its right edge.
      switch (fillPaint.getTextAlign())
      {
         case LEFT :
            anchorX = -halfWidth;
            break;
         case RIGHT :
            anchorX = halfWidth;
            break;
         // Any other alignment is treated as centred.
         default :
         case CENTER :
            anchorX = 0;
            break;
      }
      // The baseline sits at halfHeight, the bottom of the box. The shadow, outline and fill are
      // drawn in that order, so the fill covers the outline.
      if (shadowPaint != null)
         c.drawText(text, anchorX + shadowOffsetX, halfHeight + shadowOffsetY, shadowPaint);
      if (outlined)
         c.drawText(text, anchorX, halfHeight, strokePaint);
      c.drawText(text, anchorX, halfHeight, fillPaint);
      c.restore();
   }

   @Override
   public final void setSize(float w, float h)
   {
      fillPaint.setTextSize(h);
      if (outlined)
         strokePaint.setTextSize(h);
      if (this.shadowPaint != null)
         this.shadowPaint.setTextSize(h);
      // The height follows the measured text.
      super.setSize(w, -fillPaint.ascent() - fillPaint.descent());
   }

   @Override
   public final void release()
   {
      text = null;
      fillPaint.reset();
      strokePaint.reset();
      super.release();
   }
   
   @Override
   public final void layoutShadow(int depthColor)
   {
      final float density = ScreenInfo.density;
      // The argument is ignored and the shadow is always half-transparent black.
      super.layoutShadow(0x7F000000);
      // The shadow copies the fill's text settings so its glyphs match the text they shadow.
      shadowPaint.setTextAlign(fillPaint.getTextAlign());
      shadowPaint.setTypeface(fillPaint.getTypeface());
      shadowPaint.setStyle(fillPaint.getStyle());
      shadowPaint.setTextSize(fillPaint.getTextSize());
   }

   public final void enableOutline(int color, int width)
   {
      outlined = true;
      strokePaint.setColor(color);
      // Settings are copied from the fill as it is now, so call this after the font and size are
      // set; later setSize calls keep the size in step.
      strokePaint.setTypeface(fillPaint.getTypeface());
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(width);
      strokePaint.setTextAlign(fillPaint.getTextAlign());
      strokePaint.setTextSize(fillPaint.getTextSize());
      strokePaint.setAntiAlias(true);
      invalidateChildren(1);
   }

   public final void setText(String text)
   {
      this.text = text;
      invalidateChildren(1);
   }
}
