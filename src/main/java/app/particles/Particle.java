/*
 * Sprite element that draws one SpriteSheet frame at its position, rotated by its rotation and
 * scaled by scale times drawScale. Named sprite sheets live in frames as (name, sheet) pairs.
 * release cancels any running animation on each sheet, recycles each sheet's bitmap and empties
 * the list. invalidate hands markDirty a padded rectangle around the origin plus a matrix that
 * moves it onto the particle, so dirty areas follow rotation and scale. ParticleEmitter sets the
 * growth fields, and ParticleLayer draws particles the same way onDraw does.
 */
package app.particles;

import imaging.BitmapUtils;
import render.Element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class Particle extends Element {
    public static final Paint fillPaint;
    public boolean fadeOut;
    /**
     * Pairs of name and SpriteSheet. SpriteAnimationTask finds a sheet's name here by identity,
     * and release walks every entry.
     */
    public ArrayList frames;
    public float maxScale;
    public float rotationSpeed;
    /**
     * Scale change per 1000 units of elapsed time, applied and later turned negative by
     * ParticleEmitter.updateParticle.
     */
    public float scaleRate;
    public SpriteSheet sprite;
    public Vector velocity;
    /**
     * Extra draw-time factor multiplied with scale; onDraw rewrites it on every visible draw.
     */
    public float drawScale;

    static {
        Paint paint = new Paint();
        Paint paint2 = new Paint();
        fillPaint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(-65536);
        paint.setStrokeWidth(1.0f);
        paint.setTextSize(20.0f);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setColor(-16711936);
        paint2.setStrokeWidth(1.0f);
        paint2.setTextSize(20.0f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-16776961);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setTextSize(20.0f);
    }

    @Override
    public final void release() {
        ArrayList arrayList = this.frames;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SpriteSheet spriteSheet = (SpriteSheet) ((Pair) it.next()).second;
            SpriteAnimationTask animation = spriteSheet.animation;
            if (animation != null) {
                animation.cancel();
                spriteSheet.animation = null;
            }
            Bitmap bitmap = spriteSheet.bitmap;
            if (bitmap != null) {
                BitmapUtils.recycle(bitmap);
            }
        }
        arrayList.clear();
    }

    @Override
    public final synchronized void invalidate(int phase) {
        // Translating first makes the later rotate and scale pivot on the particle's position. For
        // halfWidth 5 the rectangle spans -15 to 15 before the matrix moves it.
        Path path = new Path();
        Matrix matrix = new Matrix();
        matrix.postTranslate(this.posX, this.posY);
        matrix.postRotate(this.rotation, this.posX, this.posY);
        float scale = this.scale;
        matrix.postScale(scale, scale, this.posX, this.posY);
        float halfWidth = this.halfWidth;
        float halfHeight = this.halfHeight;
        // Bounds padded by 10 on every side
        path.addRect(-(halfWidth + 10.0f), -(halfHeight + 10.0f), halfWidth + 10.0f, halfHeight + 10.0f, Path.Direction.CW);
        markDirty(phase, path, matrix);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.visible) {
            float factor = 1.0f;
            if (this.fadeOut) {
                // With a factor of 0 on posY this evaluates to 1 for any finite posY, so drawScale
                // stays 1.
                factor = 1.0f - ((this.posY - 0.0f) * 0.0f);
            }
            this.drawScale = factor;
            canvas.save();
            canvas.translate(this.posX, this.posY);
            canvas.rotate(this.rotation);
            float totalScale = this.drawScale * this.scale;
            canvas.scale(totalScale, totalScale);
            SpriteSheet spriteSheet = this.sprite;
            if (spriteSheet != null) {
                canvas.drawBitmap(spriteSheet.bitmap, spriteSheet.srcRect, spriteSheet.dstRect, (Paint) null);
            }
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Particles never consume touch events.
        return false;
    }

    @Override
    public final String toString() {
        return String.format(Locale.getDefault(), "P{%.3f;%.3f} V{%.3f;%.3f} S{%.3f}", new Object[]{this.posX, this.posY, Float.valueOf(this.velocity.x), Float.valueOf(this.velocity.y), Float.valueOf(this.scale)});
    }
}
