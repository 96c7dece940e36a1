/*
 * Provides a SurfaceView scene whose drawing runs on RenderThreads instead of the UI thread, with
 * state, input and disposal handled by a ViewDelegate. The constructor configures a SceneRenderer
 * and registers a SurfaceCallback, so drawing threads start when the surface is created and stop
 * when it is destroyed. Size changes are debounced: each change cancels the one still pending and
 * schedules another after 200 ms.
 */
package render;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.dispatch5.DispatchRunnable;
import app.screens.BackgroundScreen;
import drawing.Downloader;
import drawing.DrawableItem;
import app.screen2.ActivityScreen;
import app.screen2.FullscreenActivity;
import surface.RenderSurface;
import app.util.Dispatcher;

public abstract class SceneSurfaceView extends SurfaceView implements DrawableItem, BackgroundScreen, Scene {
    public final ViewDelegate delegate;
    public ActivityScreen screen;
    public Dispatcher pendingResize;

    public SceneSurfaceView(Activity activityCreate) {
        super(activityCreate);
        screen = null;
        delegate = new ViewDelegate(activityCreate);
        // One drawer thread, a frame delay from Settings.current.sampleSize, and hardwareMode on,
        // so on Android M and later the thread draws straight onto a hardware canvas. The cast
        // requires a concrete subclass to implement RenderSurface, else construction throws
        // ClassCastException.
        SceneRenderer controller = new SceneRenderer();
        controller.lastFrameTime = System.currentTimeMillis();
        controller.view = (RenderSurface) this;
        controller.drawerCount = 1;
        controller.frameDelay = Settings.current.sampleSize;
        controller.hardwareMode = true;
        getHolder().setFormat(PixelFormat.OPAQUE);
        setRenderer(controller);
    }

    @Override
    public void dispose() {
        delegate.dispose();
    }

    @Override
    public final boolean containsPath(Path path) {
        return delegate.containsPath(path);
    }

    public final void addEvent(final Element data) {
        delegate.addEvent(data);
    }

    public ActivityScreen getScreen() {
        return screen;
    }

    public void setScreen(final ActivityScreen screen) {
        this.screen = screen;
    }

    public Activity getActivityCreate() {
        return delegate.activityCreate;
    }

    public void setActivityCreate(Activity activityCreate) {
        delegate.activityCreate = activityCreate;
    }

    public FullscreenActivity getActivityShow() {
        return delegate.activityShow;
    }

    public void setActivityShow(FullscreenActivity activityShow) {
        delegate.activityShow = activityShow;
    }

    public Downloader getLoadProgressListener() {
        return delegate.loadProgressListener;
    }

    public void setLoadProgressListener(Downloader loadListener) {
        delegate.loadProgressListener = loadListener;
    }

    public void setRenderer(Renderer renderer) {
        // Threads are created only later, from the callback's surfaceCreated, not here.
        getHolder().addCallback(new SurfaceCallback(this, renderer));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        delegate.onTouchEvent(event);
        // Returning true consumes every touch, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Called from RenderThread's loop on that thread, either onto the offscreen bitmap canvas
        // clipped to the frame's path or onto the locked surface canvas.
        delegate.onDraw(canvas);
    }

    /**
     * Runs at once, on the calling thread, when the view gets its first size from 0 x 0.
     */
    public abstract void onEmptySize();

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Cancelling the waiting resize means a burst of size changes yields a single dispatch 200
        // ms after the last one.
        if (pendingResize != null)
            ((Handler) pendingResize.handler).removeCallbacks((Runnable) pendingResize.runnable);

        if (!((oldWidth == 0) && (oldHeight == 0)))
            pendingResize = Dispatcher.schedule(new DispatchRunnable(23, this), 200L);
        else
            onEmptySize();
    }

}
