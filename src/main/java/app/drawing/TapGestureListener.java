/*
 * Reports taps on the owning ItemScrollView to its itemListener, matching the tapped child with
 * each item's hitTest. The events arrive already shifted into the view's local coordinates.
 * Nothing is reported while enabled is false; ItemScrollView clears that flag once a tap is
 * consumed and sets it again on finger-up. Single and double taps go to the first item hit, and a
 * long press goes to every item hit.
 */
package app.drawing;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import render.Item;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemScrollView owner;
    /**
     * ItemScrollView toggles this flag during touch handling.
     */
    public boolean enabled = true;

    public TapGestureListener(ItemScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if (this.enabled) {
            ItemScrollView view = this.owner;
            if (view.itemListener != null) {
                synchronized (view.lock) {
                    for (Item item : (ArrayList<Item>) this.owner.items) {
                        if (item.hitTest(event)) {
                            this.owner.itemListener.onItemDoubleTap(item);
                            // The first hit item is notified, and the method then returns false
                            // instead of calling the base method.
                            return false;
                        }
                    }
                }
            }
        }

        // Reached when taps are muted, there is no listener, or no item was hit.
        return super.onDoubleTap(event);
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (this.enabled) {
            ItemScrollView view = this.owner;
            if (view.itemListener != null) {
                synchronized (view.lock) {
                    for (Item item : (ArrayList<Item>) this.owner.items) {
                        if (item.hitTest(event)) {
                            // There is no break, so overlapping items all receive the long press.
                            this.owner.itemListener.onItemLongPress(item);
                        }
                    }
                }
            }
        }

        super.onLongPress(event);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (this.enabled) {
            ItemScrollView view = this.owner;
            if (view.itemListener != null) {
                synchronized (view.lock) {
                    for (Item item : (ArrayList<Item>) this.owner.items) {
                        if (item.hitTest(event)) {
                            this.owner.itemListener.onItemSingleTap(item);
                            // Returns true only when an item was notified; a miss returns false,
                            // so ItemScrollView continues with its children and scroll detector.
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
