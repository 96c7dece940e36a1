/*
 * Turns GestureDetector scroll and fling callbacks into movement of the owning ItemScrollView
 * along its one scroll axis. Both callbacks act only when the gesture's first and latest events
 * both lie inside the view. Scrolls move the items directly through scrollBy. Flings hand their
 * axis velocity to startFling.
 */
package app.drawing;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.k_2;

public final class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemScrollView owner;

    public FlingScrollListener(ItemScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ItemScrollView view = owner;
        // Both points are tested in the view's local coordinates, because ItemScrollView offsets
        // events before passing them to the detector.
        if (!view.isInside(e1.getX(), e1.getY()))
            return false;
        if (!view.isInside(e2.getX(), e2.getY()))
            return false;

        float vel;
        switch (k_2.a(view.orientation)) {
            case 0:
                vel = velocityX;
                break;
            case 1:
                vel = velocityY;
                break;
            default:
                vel = 0.0F;
        }

        // A velocity of 10 or less on the scroll axis is ignored; the finger-up snap in
        // ItemScrollView then settles the content.
        if (Math.abs(vel) > 10.0F) {
            // Start fling using helper
            view.startFling(vel);
            // startFling returns early while an animation runs, so returning true does not by
            // itself mean a new fling began.
            return true;
        }

        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ItemScrollView view = this.owner;
        if(!view.isInside(e1.getX(), e1.getY()))
            return false;
        else if(!view.isInside(e2.getX(), e2.getY()))
            return false;
        else {
            // GestureDetector reports distance as previous minus current position, so it is
            // negated to move content with the finger.
            switch(k_2.a(view.orientation)) {
                case 0:
                    view.scrollBy(-distanceX);
                    break;
                case 1:
                    view.scrollBy(-distanceY);
                    break;
            }

            // Reports the scroll as handled even when the orientation matches neither case and
            // nothing moved.
            return true;
        }
    }
}
