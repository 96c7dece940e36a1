/*
 * Grid of equal frames cut from one bitmap. srcRect picks the current frame, and dstRect is sized
 * to one frame and centred on the origin, so the owning particle draws it around its position.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import imaging.BitmapUtils;

public final class SpriteSheet {
    public final Particle particle;
    public SpriteAnimationTask animation = null;
    public Bitmap bitmap;
    public RectF dstRect;
    public int endFrame;
    public int columns;
    public int frameCount = 0;
    public float frameDuration;
    public int frameHeight;
    public int frameIndex = 0;
    public int frameWidth;
    public int playSign;
    public int repeat;
    public Rect srcRect;
    public int startFrame;

    /**
     * The constructor takes rows before columns, while setBitmap takes columns first.
     * frameDuration is 1000 / 20 = 50.
     */
    public SpriteSheet(Bitmap bitmap, int rows, int columns, Particle particle) {
        this.particle = particle;
        this.frameDuration = 1000.0f / ((float) 20);
        setBitmap(bitmap, columns, rows, false);
    }

    public final void updateSourceRect() {
        int index = this.frameIndex;
        int cols = this.columns;
        // Frames run row by row: index 5 with 3 columns and 32x32 frames selects column 2, row 1,
        // the rectangle (64,32,96,64).
        int left = (index % cols) * this.frameWidth;
        int top = (index / cols) * this.frameHeight;
        this.srcRect.set(left, top, this.frameWidth + left, this.frameHeight + top);
        // This call needs a non-null particle, including during construction.
        this.particle.invalidate(1);
    }

    public final void setBitmap(Bitmap bitmap, int columns, int rows, boolean recycleOld) {
        Bitmap previous = this.bitmap;
        this.bitmap = bitmap;
        if (recycleOld && previous != null && previous != bitmap) {
            BitmapUtils.recycle(previous);
        }
        this.columns = columns;
        this.frameCount = columns * rows;
        // Integer division drops the remainder: a width of 100 over 3 columns gives 33-pixel
        // frames.
        this.frameWidth = bitmap.getWidth() / columns;
        this.frameHeight = bitmap.getHeight() / rows;
        this.dstRect = new RectF(-this.frameWidth / 2.0f, -this.frameHeight / 2.0f, this.frameWidth / 2.0f, this.frameHeight / 2.0f);
        this.srcRect = new Rect(0, 0, this.frameWidth, this.frameHeight);
        updateSourceRect();
    }
}
