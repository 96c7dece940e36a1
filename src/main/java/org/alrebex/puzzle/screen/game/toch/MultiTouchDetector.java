/*
 * Turns raw Android multi-touch events into puzzle actions. A finger that lands on an element
 * drags it. A finger that lands on empty space near another finger holding a loose element rotates
 * that element. Touches are kept in a list indexed by pointer index, and each entry remembers its
 * pointer id, its last position, the element under it and, for a rotating finger, the touch it
 * pivots around. Down events fill the list, move events drive ElemMove or rotateElement through
 * the puzzle manager, and up or cancel events release elements by unselecting, sticking and fixing
 * them; the return value says whether the event was used.
 */
package org.alrebex.puzzle.screen.game.toch;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base._2dspace._2DPoint;
import org.alrebex.base._2dspace._2DVector;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class MultiTouchDetector {
    /**
     * One tracked finger. Its point is updated in place on every move, and touchNear links a
     * finger on empty space to the dragging finger whose element it rotates.
     */
    public class Touch {
        public int id;
        public _2DPoint point;

        public PuzzleElement element;
        /**
         * Stays null unless the down event found a nearby finger holding an unstuck element, and
         * is cleared again when that finger lifts.
         */
        public Touch touchNear = null;

        public Touch(int id, float x, float y, PuzzleElement element) {
            this.id = id;
            point = new _2DPoint(x, y);
            this.element = element;
        }

        @Override
        public String toString() {
            return String.format("id: %d; x: %03f; y: %03f", id, point.X, point.Y);
        }
    }

    /**
     * Slot i holds the touch for pointer index i, so a move event can pair event.getX(i) with
     * touches.get(i).
     */
    private List<Touch> touches = new ArrayList<Touch>(10);

    private Puzzle puzzle;
    /**
     * Element and coordinates of the most recent down event.
     */
    private PuzzleElement ElemCurent;
    private float X, Y;

    /**
     * Result of the current call: it starts true and is cleared on every path that neither moves
     * nor rotates anything.
     */
    private boolean Processed;

    public MultiTouchDetector(Puzzle puzzle) {
        this.puzzle = puzzle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        Processed = true;

        int action = event.getAction();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        int actionCode = action & MotionEvent.ACTION_MASK;
        // secondary pointers are handled like the primary one
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) actionCode -= MotionEvent.ACTION_POINTER_DOWN - MotionEvent.ACTION_DOWN;
        // ACTION_POINTER_DOWN is 5 and ACTION_DOWN is 0, so the shift is 5: pointer down 5 becomes
        // 0, and pointer up 6 becomes 1, which is ACTION_UP.
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                X = event.getX(pointerIndex);
                Y = event.getY(pointerIndex);

                ElemCurent = puzzle.getPuzzleManager().ElemSelect(X, Y);

                // Drops a stale entry at this index so the new touch takes its slot instead of
                // shifting later entries.
                if (touches.size() >= pointerIndex + 1) touches.remove(pointerIndex);

                Touch touch = new Touch(pointerId, X, Y, ElemCurent);
                touches.add(pointerIndex, touch);

                if (ElemCurent == null) {
                    Touch touchNotElemSel = null;
                    // 1000 marks that no candidate has been seen yet, so the first unstuck
                    // element's distance always replaces it.
                    float rast = 1000;
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        Touch tch = touches.get(i);

                        if (tch != touch)
                            if (tch.element != null && !tch.element.getPNative().isStick()) {
                                float rastTec = touch.point.getDistance(tch.point);
                                if (rast == 1000 || rastTec < rast) {
                                    touchNotElemSel = tch;
                                    rast = rastTec;
                                }
                            }
                    }
                    // A pivot must lie under 300 units away. For example, a finger 250 away is
                    // linked, while one 320 away is not and the down is reported as unprocessed.
                    if (touchNotElemSel != null && rast < 300)
                        touch.touchNear = touchNotElemSel;
                    else
                        Processed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                Touch touchRemove = null;
                // Matches by pointer id rather than index, because the indices of the remaining
                // pointers shift after a lift.
                for (Touch tch : touches)
                    if (pointerId == tch.id) {
                        try {
                            if (tch.element != null) {
                                // Releasing unselects the element, sticks it, then fixes it at the
                                // finger's last point. An exception is printed so the touch is
                                // still removed.
                                puzzle.getPuzzleManager().ElemUnSel(tch.element);
                                puzzle.getPuzzleManager().stickPuzzleElement(tch.element);
                                puzzle.getPuzzleManager().fixElementModel(tch.element, tch.point.X, tch.point.Y);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        touchRemove = tch;
                        break;
                    }
                // If no touch has this id, touchRemove stays null and nothing is removed, since no
                // entry in the list is null.
                touches.remove(touchRemove);
                // Fingers that rotated around the lifted finger lose their pivot and stop
                // rotating.
                for (Touch tch : touches)
                    if (tch.touchNear != null && tch.touchNear == touchRemove) tch.touchNear = null;
                Processed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel releases every held element the same way a lift does and then forgets
                // all touches.
                for (Touch tch : touches)
                    if (tch.element != null) {
                        try {
                            puzzle.getPuzzleManager().ElemUnSel(tch.element);
                            puzzle.getPuzzleManager().stickPuzzleElement(tch.element);
                            puzzle.getPuzzleManager().fixElementModel(tch.element, tch.point.X, tch.point.Y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                touches.clear();
                Processed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 0) Processed = false;
                else for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                    // More pointers than tracked touches ends the loop and reports the move as
                    // unprocessed.
                    if (touches == null || touches.size() <= pointerIndex) {
                        Processed = false;
                        break;
                    }

                    Touch tch = touches.get(pointerIndex);
                    if (tch.element != null) {
                        float x = event.getX(pointerIndex), y = event.getY(pointerIndex);
                        // The last two arguments are the offset from the new point back to the old
                        // one. For example, moving from (100, 50) to (110, 45) passes -10 and 5.
                        // The stored point is updated only after the call.
                        puzzle.getPuzzleManager().ElemMove(tch.element, x, y, tch.point.X - x, tch.point.Y - y);
                        tch.point.X = x;
                        tch.point.Y = y;
                    } else if (tch.touchNear != null) {
                        // V and Vn join this finger to the pivot finger, before and after the
                        // move.
                        _2DVector V = tch.point.getVectorEnding(tch.touchNear.point);
                        tch.point.X = event.getX(pointerIndex);
                        tch.point.Y = event.getY(pointerIndex);
                        _2DVector Vn = tch.point.getVectorEnding(tch.touchNear.point);

                        // The sign of this product picks the turn direction. When it is zero,
                        // rotate stays 0 and the element is set to its current rotation.
                        float s = V.getMultipScalarPseudo(Vn);
                        s = Math.signum(s);

                        float rotate = 0;
                        if (s > 0) {
                            // The angle between the two vectors is doubled and then added, or
                            // subtracted for the opposite direction, to the element's current
                            // rotation.
                            rotate = 2 * V.getAngle(Vn, true);
                        } else if (s < 0) {
                            rotate = -2 * Vn.getAngle(V, true);
                        }
                        float currRotate = tch.touchNear.element.getRotate();
                        Log.d("MultiTouchDetector", String.format("s: %f; rotate: %f", s, rotate));
                        puzzle.getPuzzleManager().rotateElement(tch.touchNear.element, currRotate + rotate);
                    } else {
                        Processed = false;
                    }
                }
                break;
        }
        return Processed;
    }
}
