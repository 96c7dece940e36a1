/*
 * Measures each touch event against the stored down event. If the touch moves past touchSlop, any
 * pending delayed task is cancelled. A release within 150 ms of the down either cancels a pending
 * task or, when none is pending, copies the event and schedules a DispatchRunnable for 500 ms
 * later. downEvent must be set before onTouchEvent is called.
 */
package app.dispatch2;

import android.os.Handler;
import android.view.MotionEvent;

import app.multitype.TaggedHolder;
import app.screen.ScreenMetrics;
import app.util.Dispatcher;

import java.util.ArrayList;

public final class TapDetector {
    public final TaggedHolder listener;
    public ArrayList pendingEvents = null;
    public MotionEvent downEvent = null;
    public MotionEvent lastEvent = null;
    public MotionEvent previousEvent = null;
    public Dispatcher longPressTask = null;
    public final float touchSlop;

    public TapDetector(TaggedHolder listener) {
        this.listener = listener;
        // 10 density-independent pixels, so 20 pixels on a screen with density 2.
        touchSlop = ScreenMetrics.density * 10F;
    }

    public final void onTouchEvent(MotionEvent event) {
        long ti = event.getEventTime() - downEvent.getEventTime();
        float dx = Math.abs(event.getX() - downEvent.getX());
        float dy = Math.abs(event.getY() - downEvent.getY());
        // Moved beyond the touch slop: cancel the pending task
        if(!(dx < touchSlop && dy < touchSlop)) {
            Dispatcher task = this.longPressTask;
            if(task != null) {
                ((Handler)task.primary).removeCallbacks((Runnable)task.secondary);
                // Clearing both fields records that no task is pending, so the next qualifying
                // release schedules a new one.
                this.longPressTask = null;
                previousEvent = null;
            }
        }else if(ti < 150L) {
            // Action 1 is ACTION_UP; any other action inside the window returns early.
            if(event.getAction() != 1) {
                return;
            }
            if(this.longPressTask != null) {
                event.getEventTime();
                previousEvent.getEventTime();
                Dispatcher task = this.longPressTask;
                if(task != null) {
                    ((Handler)task.primary).removeCallbacks((Runnable)task.secondary);
                    this.longPressTask = null;
                    previousEvent = null;
                }
            }else{
                // obtain copies the event, because the system may reuse the passed instance after
                // this call returns.
                previousEvent = MotionEvent.obtain(event);
                this.longPressTask = Dispatcher.schedule(new DispatchRunnable(this, event), 500L);
            }
        }
    }
}
