/*
 * Element holding a list of Particles that it draws, invalidates and releases as one layer. The
 * particles list is read and changed under lock, because a ParticleUpdater may edit it on another
 * thread and waits on the same lock. collectDirty merges the particles' dirty areas in layer space
 * and maps them through the layer's position, rotation and scale. onDraw draws each visible
 * particle after translating to the layer position.
 */
package app.particles;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import anim.Animation;
import render.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public abstract class ParticleLayer extends Element {
    /**
     * Bitmaps the particles are drawn from; ParticleEmitter picks from this list.
     */
    public final ArrayList bitmaps;
    public Animation animator;
    public final Object lock = new Object();
    /**
     * Scratch path, used with the matrix below and reused by each collectDirty call; that method
     * is synchronized so two calls never overlap on them.
     */
    public final Path path = new Path();
    public final ArrayList particles = new ArrayList();
    public final Random random = new Random();
    public final Matrix matrix = new Matrix();

    public ParticleLayer(ArrayList arrayList) {
        this.bitmaps = arrayList;
    }

    @Override
    public final void release() {
        // The animator is cancelled before the particles are freed, and the list is cleared while
        // lock is held.
        Animation animation = this.animator;
        if (animation != null) {
            animation.cancel();
        }
        synchronized (this.lock) {
            Iterator it = this.particles.iterator();
            while (it.hasNext()) {
                ((Particle) it.next()).release();
            }
            this.particles.clear();
        }
    }

    @Override
    public final synchronized boolean collectDirty(Path path) {
        boolean changed = super.collectDirty(path);
        // Particle areas are gathered only when the layer itself reports no change.
        if (!changed) {
            this.path.reset();
            this.matrix.reset();
            this.matrix.postTranslate(this.posX, this.posY);
            this.matrix.postRotate(this.rotation, this.posX, this.posY);
            Matrix matrix = this.matrix;
            float scale = this.scale;
            matrix.postScale(scale, scale, this.posX, this.posY);
            synchronized (this.lock) {
                Iterator it = this.particles.iterator();
                while (it.hasNext()) {
                    // The |= keeps calling collectDirty on every particle even after one has
                    // reported a change.
                    changed |= ((Particle) it.next()).collectDirty(this.path);
                }
            }
            if (changed) {
                path.addPath(this.path, this.matrix);
            }
        }
        return changed;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.posX, this.posY);
        synchronized (this.lock) {
            Iterator it = this.particles.iterator();
            while (it.hasNext()) {
                Particle particle = (Particle) it.next();
                if (particle.visible) {
                    float factor = 1.0f;
                    if (particle.fadeOut) {
                        factor = 1.0f - ((particle.posY - 0.0f) * 0.0f);
                    }
                    particle.drawScale = factor;
                    canvas.save();
                    canvas.translate(particle.posX, particle.posY);
                    canvas.rotate(particle.rotation);
                    float totalScale = particle.drawScale * particle.scale;
                    canvas.scale(totalScale, totalScale);
                    SpriteSheet spriteSheet = particle.sprite;
                    if (spriteSheet != null) {
                        canvas.drawBitmap(spriteSheet.bitmap, spriteSheet.srcRect, spriteSheet.dstRect, (Paint) null);
                    }
                    canvas.restore();
                }
            }
        }
        canvas.restore();
    }
}
