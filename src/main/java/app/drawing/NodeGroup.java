/*
 * A container element that draws, clips, hit-tests and builds paths for an ordered list of child
 * elements in its own local space. Each access to the child list is guarded by a shared lock, so
 * children can be added from another thread while drawing or touch handling is under way. Children
 * are drawn in list order and receive touches in reverse order, so the last child added is on top
 * for both. Children can also be kept under a name for lookup.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;

import render.Element;

import java.util.ArrayList;
import java.util.HashMap;

public class NodeGroup extends Element
{
   /**
    * Filled only by addNamedChild; a reused name replaces the map entry, but the list keeps both
    * children.
    */
   public final HashMap<String, Element> namedChildren = new HashMap<String, Element>();

   /**
    * Guards children during every iteration and addition.
    */
   public final Object lock = new Object();

   public final ArrayList<Element> children = new ArrayList<Element>();

   public int alpha = 255;

   /**
    * Scratch path reused for each child in addToPath.
    */
   public final Path clipPath = new Path();

   public final Matrix matrix = new Matrix();

   public NodeGroup()
   {
      super();
   }

   @Override
   public final synchronized void invalidateChildren(int flags)
   {
      super.invalidateChildren(flags);
      synchronized (lock)
      {
         for (int index = 0; index < children.size(); ++index)
         {
            final Element child = children.get(index);
            // Cached shape and transform of each child are cleared so they are rebuilt against
            // this group's new state.
            child.cachedShape.reset();
            child.cachedTransform.reset();
         }
      }
   }

   @Override
   public final void setAlpha(int a)
   {
      alpha = a;
      synchronized (lock)
      {
         for (final Element child : children)
            child.setAlpha(a);
      }
   }

   @Override
   public final void release()
   {
      synchronized (lock)
      {
         for (int n = 0; n < children.size(); n++)
            children.get(n).release();
         // The list is cleared after releasing, so the group holds no released children;
         // namedChildren is left as it is.
         children.clear();
      }
   }

   @Override
   public final void onDraw(Canvas c)
   {
      if (!visible)
         return;
      c.save();
      c.translate(centerX, centerY);
      c.scale(scale, scale);
      // Children are clipped to the group's extents, centred on the origin after translation.
      c.clipRect(-halfWidth, -halfHeight, halfWidth, halfHeight);
      synchronized (lock)
      {
         for (int k = 0; k < children.size(); ++k)
            children.get(k).onDraw(c);
      }
      c.restore();
   }

   @Override
   public final synchronized boolean addToPath(Path path)
   {
      // Children are walked only when the group itself adds nothing.
      boolean added = super.addToPath(path);
      if (!added)
      {
         clipPath.reset();
         matrix.reset();
         // Rotation, scale and then translation map child coordinates into the parent's space, in
         // the reverse order of how onDraw applies them.
         matrix.setRotate(rotation);
         matrix.postScale(scale, scale);
         matrix.postTranslate(centerX, centerY);
         synchronized (lock)
         {
            for (int k = 0; k < children.size(); ++k)
               if (children.get(k).addToPath(clipPath))
               {
                  // Each child's path is transformed and appended on its own, then the scratch
                  // path is cleared for the next one.
                  path.addPath(clipPath, matrix);
                  clipPath.reset();
                  added = true;
            }
         }
      }
      return added;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent e)
   {
      if (!visible || !active)
         return false;
      boolean r = false;
      // A copy is moved into local coordinates, so the caller's event is left unchanged; the copy
      // is recycled below on every path.
      MotionEvent adjusted = MotionEvent.obtain(e);
      adjusted.offsetLocation(-centerX, -centerY);
      if (containsPoint(adjusted.getX(), adjusted.getY()))
      {
         // The topmost child that handles the event wins.
         synchronized (lock)
         {
            // Iterating from the end gives the last drawn child the first chance, and the first
            // that returns true stops the loop.
            for (int k = children.size() - 1; k >= 0; k--)
               if (r = children.get(k).onTouchEvent(adjusted))
                  break;
         }
      }
      adjusted.recycle();
      return r;
   }

   public final void addNamedChild(String name, Element child)
   {
      synchronized (lock)
      {
         children.add(child);
         namedChildren.put(name, child);
      }
   }

   public final void addChild(Element child)
   {
      synchronized (lock)
      {
         children.add(child);
      }
   }

   public final Element getChild(String name)
   {
      // Read without the lock, unlike the list.
      return namedChildren.get(name);
   }

   /**
    * Runs after the field initialisers, so the lock and list already exist when addChild is
    * called.
    */
   public NodeGroup(Element... args)
   {
      for (Element e : args)
         addChild(e);
   }
}
