/*
 * Gives the same scene behaviour as SceneSurfaceView on a plain View that draws on the UI thread.
 * Drawing, input, activity references and disposal go to a ViewDelegate. onDraw calls invalidate
 * after each frame, so the view repaints continuously without a separate thread. Size changes are
 * debounced through Dispatcher the same way.
 */
package render;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.dispatch5.DispatchRunnable;
import drawing.Downloader;
import app.screen2.ActivityScreen;
import app.screen2.FullscreenActivity;
import app.util.Dispatcher;

public abstract class SceneView extends View implements Scene {
    public final ViewDelegate delegate;
    public ActivityScreen screen;
    public Dispatcher pendingResize;

    public SceneView(final Activity activityCreate) {
        super(activityCreate);
        delegate = new ViewDelegate(activityCreate);
    }

    @Override
    public void dispose() {
        delegate.dispose();
    }

    public final void addEvent(final Element data) {
        delegate.addEvent(data);
    }

    public Activity getActivityCreate() {
        return delegate.activityCreate;
    }

    public void setActivityCreate(final Activity activityCreate) {
        delegate.activityCreate = activityCreate;
    }

    public FullscreenActivity getActivityShow() {
        return delegate.activityShow;
    }

    public void setActivityShow(final FullscreenActivity activityShow) {
        delegate.activityShow = activityShow;
    }

    public Downloader getLoadProgressListener() {
        return delegate.loadProgressListener;
    }

    public void setLoadProgressListener(final Downloader loadListener) {
        delegate.loadProgressListener = loadListener;
    }

    public ActivityScreen getScreen() {
        return screen;
    }

    public void setScreen(final ActivityScreen screen) {
        this.screen = screen;
    }

    /**
     * Empty unless overridden.
     */
    public void onEmptySize() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        //-density-------------------------------------------------------------------------------
        int currentDensity = canvas.getDensity();
        // Forced to DENSITY_DEFAULT while the delegate draws, the same density RenderThread gives
        // its offscreen bitmap; restored afterwards so the framework's canvas is left as it was.
        canvas.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        delegate.onDraw(canvas);
        canvas.setDensity(currentDensity);
        // Requests another draw at once, so the delegate is drawn again on the next frame, giving
        // a continuous loop.
        invalidate();
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Cancels any resize still pending so only the latest size change is dispatched, 200 ms
        // after it.
        if (pendingResize != null)
            ((Handler) pendingResize.handler).removeCallbacks((Runnable) pendingResize.runnable);

        // When the old size is 0 x 0, onEmptySize runs at once and no resize is scheduled.
        if (!((oldWidth == 0) && (oldHeight == 0)))
            pendingResize = Dispatcher.schedule(new DispatchRunnable(22, this), 200L);
        else
            onEmptySize();


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the framework's own touch handling still happens; true is returned
        // whatever either handler does.
        super.onTouchEvent(event);
        delegate.onTouchEvent(event);
        return true;
    }
}
