/*
 * Renders a Scena on its surface from worker threads: surfaceCreated starts getCountThread()
 * ScenaDrawable threads, and surfaceDestroyed stops and joins them. Each thread loops: it updates
 * the frame timing shared under the renderer's lock, lets the scene fill a clip path, draws the
 * scene into its own off-screen bitmap inside that clip, copies the bitmap to the locked surface
 * canvas, then sleeps msSleep milliseconds. Configuration is read once from SceneConfig in the
 * constructor.
 */
package org.alrebex.base.scena;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class ScenaRenderer implements SurfaceHolder.Callback {
    private Scena scena;
    private int pixelFormat;
    private int countThread;
    private int msSleep;
    private boolean drawFps;

    /**
     * Shared by all drawing threads and only touched inside synchronized (ScenaRenderer.this).
     */
    long fps, timeNew, timePrev = System.currentTimeMillis(), loop;
    private List<ScenaDrawable> scenaDrawable = new ArrayList<ScenaDrawable>();

    public ScenaRenderer(Scena scena) {
        this.scena = scena;
        this.pixelFormat = SceneConfig.getInstance().getPixelFormat();
        this.countThread = SceneConfig.getInstance().getCountThread();
        this.msSleep = SceneConfig.getInstance().getMsSleep();
        this.drawFps = SceneConfig.getInstance().isDrawFps();

        scena.getHolder().setFormat(pixelFormat);
    }

    /**
     * One drawing loop whose constructor starts the thread; P.WT and P.HT must already be set,
     * since they size the buffer and zero sizes make Bitmap.createBitmap throw.
     */
    @SuppressLint("WrongCall")
    private final class ScenaDrawable extends Thread {
        private volatile boolean cont = false;
        private SurfaceHolder SH = null;
        private Canvas canvas = null;
        private Canvas tempCanvas = null;
        private int serNum;

        Bitmap tempCanvasBitmap = null;

        Paint paint = new Paint();
        Path path = new Path();

        public ScenaDrawable(int serNum) {
            this.serNum = serNum;
            this.setName("Drawable scene " + serNum);
            SH = scena.getHolder();

            if (countThread > 0) {
                tempCanvasBitmap = Bitmap.createBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, Bitmap.Config.ARGB_8888);
                tempCanvasBitmap.setDensity(ScenaParametr.P.DENSITY);
                tempCanvas = new Canvas(tempCanvasBitmap);
                // The first frame is clipped to the whole screen; after that the path is reset
                // each frame and refilled by scena.updatePath.
                path.addRect(0, 0, ScenaParametr.P.WT, ScenaParametr.P.HT, Path.Direction.CW);
            }

            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(80);

            this.start();
        }

        @Override
        public void run() {
            cont = true;
            while (cont) {
                long frameFps, frameLoop;
                synchronized (ScenaRenderer.this) {
                    timeNew = System.currentTimeMillis();
                    loop = timeNew - timePrev;
                    // Clamping to 1 ms avoids division by zero: a 16 ms gap gives fps 62, a 0 ms
                    // gap gives 1000. The gap runs from the previous frame of any thread.
                    loop = loop > 0 ? loop : 1;
                    fps = 1000 / loop;
                    timePrev = timeNew;
                    frameFps = fps;
                    frameLoop = loop;
                }

                if (path.isEmpty()) {
                    scena.updatePath(path);
                }

                if (tempCanvas != null) {
                    tempCanvas.save();

                    tempCanvas.clipPath(path);
                    // If updatePath left the path empty, onDraw is skipped and the previous buffer
                    // is posted again unchanged.
                    if (!path.isEmpty()) {
                        scena.onDraw(tempCanvas);
                    }
                }

                try {
                    canvas = SH.lockCanvas();
                    if (canvas != null) {
                        if (tempCanvasBitmap != null) {
                            canvas.drawBitmap(tempCanvasBitmap, 0, 0, null);
                        } else {
                            scena.onDraw(canvas);
                        }
                        if (drawFps) {
                            canvas.drawText(String.format("fps %d, loop %d", frameFps, frameLoop), 100, 0.5f * ScenaParametr.P.HT, paint);
                            canvas.drawPath(path, paint);
                        }
                        SH.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reset after posting so the overlay above shows this frame's region; restore then
                // drops the clip so clips do not pile up across frames.
                path.reset();

                if (tempCanvas != null) {
                    tempCanvas.restore();
                }

                try {
                    sleep(msSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * cont is volatile so the loop sees the change; join waits for the current pass, sleep
         * included, before the buffer is recycled, so the loop never draws into a recycled bitmap.
         */
        public void stoped() {
            cont = false;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (tempCanvasBitmap != null) {
                tempCanvasBitmap.recycle();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        for (int i = 0; i < countThread; i++) {
            scenaDrawable.add(new ScenaDrawable(i));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        for (int i = 0; i < scenaDrawable.size(); i++) {
            if (scenaDrawable.get(i) != null) {
                scenaDrawable.get(i).stoped();
                // i-- keeps the index on the element that shifted into the removed slot.
                scenaDrawable.remove(i--);
            }
        }
    }
}
