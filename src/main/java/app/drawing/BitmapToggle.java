/*
 * A two-state image button that draws either its normal or its checked bitmap and flips its
 * checked state when tapped. Touch events move through onTouchEvent in order: a down inside marks
 * it pressed, a move may cancel that press, and an up inside while still pressed toggles it,
 * updates the optional PageSelection group and notifies the listener. While pressed, onDraw paints
 * the image into a slightly smaller rectangle and skips the shadow. setSize and setBitmaps keep
 * the source and destination rectangles that onDraw reads up to date. Bitmaps handed to it are
 * recycled by release and, when asked, by setBitmaps and paintOverlay.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.bitmap.BitmapUtils;
import app.dispatch4.ActionDispatcher;
import app.page.PageSelection;
import app.screen.ScreenInfo;
import render.Element;

import java.util.ArrayList;

public final class BitmapToggle extends Element
{
   public Bitmap normalBitmap, activeBitmap;

   /**
    * Both are fixed to 1 by the constructor, so the divisions by them in setBitmaps and setSize
    * leave values unchanged.
    */
   public final int cellWidth, cellHeight;

   /**
    * Bitmap size in cells; with 1-pixel cells these equal the bitmap's width and height in pixels.
    */
   public int columns, rows;

   public final Rect srcRect = new Rect();

   /**
    * Source rectangle for the normal bitmap; for a 64x32 bitmap it is 0,0,64,32, which is the same
    * as srcRect.
    */
   public final Rect gridRect = new Rect();

   public final RectF normalRect = new RectF();

   /**
    * normalRect shrunk by one unit on each side, so a pressed toggle looks pushed in.
    */
   public final RectF pressedRect = new RectF();

   /**
    * normalRect shifted by the shadow offsets; it is rebuilt by both setSize and layoutShadow.
    */
   public final RectF shadowRect = new RectF();

   public Paint paint;

   public TextLabel overlay;

   /**
    * Volatile because it is read by onDraw and written by touch handling and setChecked.
    */
   public volatile boolean checked = false;

   public OnToggleListener listener;

   public PageSelection group;

   public PressEffect pressEffect = null;

   /**
    * Set on a down inside the toggle and cleared by an up, by a move that ends the press, or by
    * moving the toggle.
    */
   public volatile boolean pressed = false;

   /**
    * Time of the last down, in milliseconds; a press counts as expired once more than 350 ms have
    * passed.
    */
   public long lastPressTime;

   public BitmapToggle()
   {
      this(null, null, false, null, 0);
   }

   public BitmapToggle(Bitmap normal, ActionDispatcher dispatcher)
   {
      this(normal, null, false, dispatcher, 0);
   }

   /**
    * LR is not read. When normal is null the rectangles stay empty, and setBitmaps must be called
    * before setSize, which reads normalBitmap.
    */
   public BitmapToggle(Bitmap normal, Bitmap checked, boolean checkedState, OnToggleListener listener, int LR)
   {
      cellHeight = 1;
      cellWidth = 1;
      normalBitmap = normal;
      activeBitmap = checked;
      if (normal != null)
      {
         columns = normal.getWidth();
         rows = normal.getHeight();
         srcRect.set(0, 0, normal.getWidth(), normal.getHeight());
         gridRect.set(0, 0, columns, rows);
      }
      this.listener = listener;
      this.checked = checkedState;
      // FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled into the destination
      // rectangle.
      paint = new Paint(Paint.FILTER_BITMAP_FLAG);
   }

   @Override
   public final void setAlpha(int alpha)
   {
      paint.setAlpha(alpha);
   }

   @Override
   public final void setActive(boolean active)
   {
      super.setActive(active);
      // An inactive toggle is dimmed to alpha 100 out of 255, which replaces any value given to
      // setAlpha.
      if (active)
         paint.setAlpha(255);
      else
         paint.setAlpha(100);
   }

   @Override
   public final void setPosition(float x, float y)
   {
      // Moving the toggle cancels a pending press.
      if (x != centerX || y != centerY)
         pressed = false;
      super.setPosition(x, y);
   }

   @Override
   public final void onDraw(Canvas c)
   {
      if (!visible)
         return;
      c.save();
      c.translate(centerX, centerY);
      c.scale(scale, scale);
      // The checked image is used only when one exists; otherwise the normal bitmap is drawn even
      // while checked.
      if (checked && activeBitmap != null)
      {
         if (!pressed)
         {
            if (shadowPaint != null)
               c.drawBitmap(activeBitmap, gridRect, shadowRect, shadowPaint);
            c.drawBitmap(activeBitmap, srcRect, normalRect, paint);
         } else
         {
            c.drawBitmap(activeBitmap, srcRect, pressedRect, paint);
         }
      } else if (normalBitmap != null)
      {
         if (!pressed)
         {
            if (shadowPaint != null)
               c.drawBitmap(normalBitmap, gridRect, shadowRect, shadowPaint);
            c.drawBitmap(normalBitmap, gridRect, normalRect, paint);
         } else
         {
            c.drawBitmap(normalBitmap, gridRect, pressedRect, paint);
         }
      }
      // The overlay is drawn after the bitmap in the same translated and scaled space, so it sits
      // on top.
      if (overlay != null)
         overlay.onDraw(c);
      c.restore();
   }

   @Override
   public final void layoutShadow(int color)
   {
      final float density = ScreenInfo.density;
      super.layoutShadow(color);
      shadowRect.set(normalRect);
      // Offsets come from super.layoutShadow, so they must be set before shadowRect is moved.
      shadowRect.offset(shadowOffsetX, shadowOffsetY);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent e)
   {
      if (!active || !visible)
         return false;
      float X = e.getX();
      float Y = e.getY();
      switch (e.getAction())
      {
         case MotionEvent.ACTION_DOWN :
            // A down outside the toggle leaves it unpressed, so the later up cannot toggle it.
            if (!containsEvent(e))
               return false;
            pressed = true;
            lastPressTime = System.currentTimeMillis();
            invalidateChildren(1);
            // Returns false even when pressed, so the down event is not consumed here.
            return false;
         case MotionEvent.ACTION_UP :
            // A tap counts only if the press survived every move and the finger is lifted inside
            // the toggle.
            if (pressed && containsEvent(e))
            {
               if (pressed)
                  invalidateChildren(1);
               pressed = false;
               // Without a listener the up only clears the press and the checked state does not
               // change.
               if (listener != null)
               {
                  checked = !checked;
                  // In a group the toggle ends up checked even if it was checked before, so
                  // tapping the selected member keeps it selected and the listener receives true.
                  if (group != null)
                  {
                     // Only one member of a group stays checked.
                     final ArrayList<BitmapToggle> members = group.members;
                     for (final BitmapToggle member : members)
                        if (member != this)
                           member.setChecked(false);
                     setChecked(true);
                     // selectedIndex is the toggle's position in the group's member list, in the
                     // order it joined.
                     group.selectedIndex = members.indexOf(this);
                  }
                  listener.onToggle(checked);
                  return true;
               }
            }
            // Any up that does not toggle still clears the press and redraws if one was shown.
            if (pressed)
               invalidateChildren(1);
            pressed = false;
            return false;
         case MotionEvent.ACTION_MOVE :
            // A press expires after 350 ms or when the finger leaves the toggle.
            if (System.currentTimeMillis() - lastPressTime > 350 || !containsEvent(e))
            {
               if (pressed)
                  invalidateChildren(1);
               pressed = false;
               return false;
            }
      }
      return false;
   }

   public final void setBitmap(Bitmap bmp)
   {
      setBitmaps(bmp, null, false);
   }

   public final void fillWithColor(int color, float width, float height)
   {
      // Width and height are truncated to int, so 10.9 by 4.2 gives a 10x4 bitmap.
      Bitmap bmp = BitmapUtils.create((int) width, (int) height, Bitmap.Config.ARGB_8888);
      bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
      {
         final Canvas buffer = new Canvas(bmp);
         buffer.drawColor(color);
      }
      // The filled bitmap replaces both images and the old ones are recycled, so the toggle looks
      // the same when checked.
      setBitmaps(bmp, null, true);
   }

   public final void setBitmaps(Bitmap normal, Bitmap checked, boolean recycleOld)
   {
      // normal must not be null, since its size is read below.
      final Bitmap oldNormal = normalBitmap, oldChecked = activeBitmap;
      normalBitmap = normal;
      activeBitmap = checked;
      // An old bitmap is recycled only if it is not the one being installed, so passing the
      // current bitmap again keeps it usable.
      if (recycleOld)
      {
         if (oldNormal != null && oldNormal != normal)
            BitmapUtils.recycle(oldNormal);
         if (oldChecked != null && oldChecked != checked)
            BitmapUtils.recycle(oldChecked);
      }
      columns = normal.getWidth() / cellWidth;
      rows = normal.getHeight() / cellHeight;
      srcRect.set(0, 0, normal.getWidth(), normal.getHeight());
      gridRect.set(0, 0, columns, rows);
   }

   @Override
   public final void setSize(float width, float height)
   {
      super.setSize(width, height);
      // The width and height fields end up as the whole-number size, for example 40.7 by 20
      // becomes 40 by 20.
      this.width = (int) width / cellWidth;
      this.height = (int) height / cellHeight;
      final int w = normalBitmap.getWidth(), h = normalBitmap.getHeight();
      srcRect.set(0, 0, w, h);
      // Rectangles are centred on the origin because onDraw translates to the centre first; with
      // drawHalfWidth 20 normalRect spans -20 to 20 and pressedRect spans -19 to 19.
      normalRect.set(-drawHalfWidth, -drawHalfHeight, drawHalfWidth, drawHalfHeight);
      pressedRect.set(-drawHalfWidth + 1, -drawHalfHeight + 1, drawHalfWidth - 1, drawHalfHeight - 1);
      shadowRect.set(normalRect);
      shadowRect.offset(shadowOffsetX, shadowOffsetY);
   }

   public final void paintOverlay(TextLabel overlay, boolean recycleOld)
   {
      try
      {
         if (normalBitmap != null)
         {
            // The overlay is painted into copies, so the text becomes part of both images and old
            // references stay as they were.
            final Bitmap copy = BitmapUtils.copy(normalBitmap);
            overlay.onDraw(new Canvas(copy));
            {
               final Bitmap old = normalBitmap;
               normalBitmap = copy;
               if (recycleOld)
                  BitmapUtils.recycle(old);
            }
         }
         if (activeBitmap != null)
         {
            final Bitmap copy = BitmapUtils.copy(activeBitmap);
            overlay.onDraw(new Canvas(copy));
            {
               final Bitmap old = activeBitmap;
               activeBitmap = copy;
               if (recycleOld)
                  BitmapUtils.recycle(old);
            }
         }
         invalidateChildren(1);
      } catch (Exception e)
      {
         // Errors are printed and ignored; if a copy fails, a bitmap already replaced stays
         // replaced.
         e.printStackTrace();
      }
   }

   @Override
   public final void release()
   {
      if (pressEffect != null)
         pressEffect.stop();
      if (normalBitmap != null)
         BitmapUtils.recycle(normalBitmap);
      if (activeBitmap != null)
         BitmapUtils.recycle(activeBitmap);
      // Fields are nulled after recycling, so the toggle must not be drawn or resized again.
      normalBitmap = null;
      activeBitmap = null;
      paint = null;
      listener = null;
   }

   @Override
   public final void setBounds(float x, float y, float width, float height)
   {
      // Position is set first, so a move cancels a pending press before the rectangles are
      // rebuilt.
      setPosition(x, y);
      setSize(width, height);
   }

   public final void setChecked(boolean checked)
   {
      // Neither the listener nor the group is told; only the drawn state changes.
      this.checked = checked;
      invalidateChildren(1);
   }

   public final void joinGroup(PageSelection p)
   {
      // Passing null removes this toggle from the group it is in; passing a group adds it to that
      // group's members.
      if (p != null)
      {
         group = p;
         p.members.add(this);
      } else
      {
         group.members.remove(this);
         group = null;
      }
   }
}
