/*
 * Runs a background drawing loop that paints a RenderSurface onto its SurfaceHolder about every
 * frameDelay milliseconds, and the loop starts as soon as the thread is constructed. Each pass
 * builds a clip path and skips drawing when that path is empty. The path is the whole surface
 * while a resize settles, or otherwise the region the view reports. Below Android M, or when the
 * renderer's hardwareMode is off, the view draws into a screen-sized offscreen bitmap that is then
 * copied onto a locked surface canvas. Otherwise it draws straight onto a hardware canvas.
 * shutdown stops the loop from another thread, waits for it and frees the surface and bitmap.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import bitmaps.BitmapUtils;
import display.ScreenMetrics;
import app.settings.SettingsHolder;

import java.util.Locale;

public final class RenderThread extends Thread {

    public final SceneRenderer renderer;
    /**
     * Volatile so the loop sees the false that shutdown writes from another thread.
     */
    public volatile boolean running;
    public final SurfaceHolder holder;
    /**
     * Offscreen canvas wrapping bitmap; both stay null when the view draws directly onto a
     * hardware surface canvas.
     */
    public Canvas canvas;
    public Bitmap bitmap;
    public final Path path;
    public final Rect surfaceRect;
    /**
     * Canvas size of the last locked frame; a surface frame that differs from it forces a full
     * redraw.
     */
    public final Rect lastSize;
    public final Rect canvasRect;
    /**
     * Inverse of renderer.hardwareMode; false selects lockHardwareCanvas and the Surface-level
     * unlock and release on Android M and later.
     */
    public final boolean hardwareCanvas;
    /**
     * Number of upcoming passes that must repaint the whole surface.
     */
    public int redrawFrames = 0;

    public RenderThread(SceneRenderer controller, int key) {
        super();
        running = true;
        canvas = null;
        bitmap = null;
        path = new Path();
        lastSize = new Rect();
        surfaceRect = new Rect();
        canvasRect = new Rect();
        this.renderer = controller;
        setName("Drawable " + this.renderer.view.getClass().getSimpleName() + key);
        holder = this.renderer.view.getHolder();
        //-SURFACE_HARDWARE----------------------------------------------------------------------------
        hardwareCanvas = !renderer.hardwareMode;

        // The two branch conditions are complementary, so exactly one of bitmap and the hardware
        // lock path is used; the bitmap is screen-sized RGB_565 and is never reallocated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !renderer.hardwareMode) {
            bitmap = BitmapUtils.createBitmap(ScreenMetrics.width, ScreenMetrics.height, Bitmap.Config.RGB_565);
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            canvas = new Canvas(bitmap);
        }
        // Every field is assigned before start, and Thread.start makes those writes visible to the
        // new thread.
        start();
        SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "NEW thread holder: %s drawer: %s", this.renderer.view.getClass().getSimpleName(), getName()));
    }

    /**
     * Must run on a thread other than this one, since join waits for run to return; the wait can
     * last up to one frameDelay sleep plus one frame.
     */
    public final void shutdown() {
        running = false;
        try {
            join();
            //--SURFACE_HARDWARE----------------
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!hardwareCanvas) && (holder.getSurface().isValid())) {
                holder.getSurface().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycled only after join, so the loop can no longer be drawing into it.
        if (bitmap != null)
            BitmapUtils.recycle(bitmap);
        SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "OUT thread holder: %s drawer: %s", this.renderer.view.getClass().getSimpleName(), getName()));
    }

    @Override
    public final void run() {
        SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "RUN thread holder: %s drawer: %s", this.renderer.view.getClass().getSimpleName(), getName()));
        Canvas theCanvas;
        long actualFps;

        while (running) {
            renderer.currentFrameTime = System.currentTimeMillis();
            // Clamped to at least 1 ms so the division never divides by zero; a 16 ms gap gives
            // 1000 / 16 = 62, and a clock stepping backwards gives 1000.
            long elapsedTime = (renderer.currentFrameTime - renderer.lastFrameTime) > 0L ? (renderer.currentFrameTime - renderer.lastFrameTime) : 1L;
            actualFps = (1000L / elapsedTime);
            renderer.lastFrameTime = renderer.currentFrameTime;
//-surface_path-------------------------------------------------------------------------------------
            path.reset();
            surfaceRect.set(holder.getSurfaceFrame());
            // whole frame while the size settles, otherwise only the region the view asks for
            if ((redrawFrames > 0) || (surfaceRect.right != lastSize.right) || (surfaceRect.bottom != lastSize.bottom)) {
                path.addRect(0, 0, surfaceRect.right, surfaceRect.bottom, Path.Direction.CW);
                SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "Frame surface redraw %d with size w:%d, h:%d", redrawFrames, surfaceRect.right, surfaceRect.bottom));
            } else
                this.renderer.view.containsPath(path);
            if (!path.isEmpty()) {
                if (canvas != null) {
                    // save before clipPath lets restore remove the clip, because the bitmap canvas
                    // persists and would otherwise narrow with each frame's clip.
                    canvas.save();
                    canvas.clipPath(path);
                    renderer.view.onDraw(canvas);
                }

                try {
                    //--SURFACE_HARDWARE----------------
                    theCanvas = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!hardwareCanvas)) ?
                            holder.getSurface().lockHardwareCanvas() : holder.lockCanvas();
                    // A null canvas or an invalid surface skips posting for this pass without
                    // ending the loop.
                    if ((theCanvas != null) && (holder.getSurface().isValid())) {

                        theCanvas.isHardwareAccelerated();
                        // The whole bitmap is copied even though only the clipped region was
                        // repainted, so areas outside the clip keep earlier frames.
                        if (bitmap != null)
                            theCanvas.drawBitmap(bitmap, 0, 0, null);
                        else
                            renderer.view.onDraw(theCanvas);
                        // After a size change sets 3, the next passes repaint fully as the count
                        // goes 3→2, 2→1 and 1→0, and the fourth falls back to the view's region.
                        redrawFrames = (redrawFrames > 0) ? redrawFrames - 1 : 0;
                        canvasRect.set(0, 0, theCanvas.getWidth(), theCanvas.getHeight());

                        // a new canvas size forces a few full redraws
                        if ((canvasRect.right != lastSize.right) || (canvasRect.bottom != lastSize.bottom)) {
                            lastSize.set(canvasRect);
                            redrawFrames = 3;
                            SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "Frame canvas set redraw to %d with new size w:%d, h:%d", redrawFrames, canvasRect.right, canvasRect.bottom));
                        }

                        // The unlock call matches the lock call chosen above; posting is skipped
                        // if the surface went invalid while drawing.
                        if (holder.getSurface().isValid()) {
                            //--SURFACE_HARDWARE----------------
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!hardwareCanvas))
                                holder.getSurface().unlockCanvasAndPost(theCanvas);
                            else
                                holder.unlockCanvasAndPost(theCanvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                path.reset();
                // Reached even after an exception, because the catch sits inside this block.
                if (canvas != null)
                    canvas.restore();
            }
            // Checked before sleeping so a shutdown during drawing ends the loop without waiting
            // another frameDelay.
            if (!running)
                break;

            try {
                Thread.sleep(renderer.frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the loop just as running = false would.
                break;
            }

        }
        SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "END thread holder: %s drawer: %s", this.renderer.view.getClass().getSimpleName(), getName()));
    }
}
