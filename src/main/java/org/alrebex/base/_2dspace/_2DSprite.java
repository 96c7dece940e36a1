package org.alrebex.base._2dspace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Sprite-sheet animation. The bitmap is a grid of equal frames numbered row by row from the
 * top-left. While playing, the frame advances freq times per second and wraps to 0 after the last.
 */
public class _2DSprite {
    private Bitmap bitmap;
    private int rows;
    private int columns;
    private int count;
    private int frameW;
    private int frameH;

    private volatile int frame = 0;
    private volatile int freq;

    private _2DObjectGraphic owner;
    private AnimPlay animPlay = null;

    /**
     * Frames in a single strip.
     * @param vertical true - frames stacked in one column, false - frames in one row
     * @param count number of frames in the strip
     * @param freq frames per second
     */
    public _2DSprite(Bitmap bitmap, boolean vertical, int count, int freq, _2DObjectGraphic owner) {
        this(bitmap, vertical ? count : 1, vertical ? 1 : count, freq, owner);
    }

    /**
     * Frames in a grid of rows x columns.
     * @param freq frames per second
     */
    public _2DSprite(Bitmap bitmap, int rows, int columns, int freq, _2DObjectGraphic owner) {
        this.bitmap = bitmap;
        this.rows = rows;
        this.columns = columns;
        this.count = rows * columns;
        this.freq = freq;
        this.owner = owner;
        frameW = bitmap.getWidth() / columns;
        frameH = bitmap.getHeight() / rows;
    }

    /**
     * Shows the given frame. Values outside [0, count) wrap around.
     */
    public void setFrameMoment(int frame) {
        frame %= count;
        if (frame < 0) {
            frame += count;
        }
        if (this.frame != frame) {
            this.frame = frame;
            if (owner != null) {
                owner.setUpdated(true);
            }
        }
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    /**
     * 1 (any positive value) starts playing from the current frame, 0 stops on the current frame.
     */
    public synchronized void play(int play) {
        if (play > 0) {
            if (animPlay == null || !animPlay.isAlive()) {
                animPlay = new AnimPlay();
            }
        } else if (animPlay != null) {
            animPlay.stoped();
            animPlay = null;
        }
    }

    /**
     * Draws the current frame stretched into dst.
     */
    public void onDraw(Canvas canvas, RectF dst, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int f = frame;
        int left = (f % columns) * frameW;
        int top = (f / columns) * frameH;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + frameW, top + frameH), dst, paint);
    }

    public void recycle() {
        play(0);
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Thread that advances the frames while playing.
     */
    class AnimPlay extends _2DAnimation {
        private float kadr = frame;

        AnimPlay() {
            super("_2DSprite play");
            start();
        }

        @Override
        void onStep(float seconds) {
            // frames advanced = frequency * seconds passed
            kadr += freq * seconds;
            kadr %= count;
            setFrameMoment((int) kadr);
        }
    }
}
