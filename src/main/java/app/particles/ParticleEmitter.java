/*
 * Emitter that turns drawn paths into queues of points and grows a particle at each one.
 * samplePaths samples paths into a new point list. The timer, driven by a ParticleUpdater in mode
 * 1, pulls points off those lists and calls spawnParticle. Each particle starts at scale 0.11,
 * grows at maxSpeed up to maxScale, then shrinks at bounceSpeed until updateParticle reports it
 * gone. The particles list is read and changed under lock, shared with the updating thread.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Pair;

import anim.Animation;
import app.editor.ModeList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ParticleEmitter extends ParticleLayer {
    public final float maxSpeed;
    public final float bounceSpeed;
    public final ArrayList pointLists;
    public float carry;
    public final Animation timer;

    public ParticleEmitter(ModeList modeList) {
        super(modeList);
        this.maxSpeed = 30.0f;
        this.bounceSpeed = 2.5f;
        this.pointLists = new ArrayList();
        this.carry = 0.0f;
        Animation animation = new Animation();
        this.timer = animation;
        animation.mode = -1;
        animation.updater = new ParticleUpdater(this, 1);
    }

    public final void spawnParticle(Point point) {
        List list = this.bitmaps;
        // The bitmap is picked at random only when more than one is loaded; an empty list makes
        // get(0) throw.
        Bitmap bitmap = (Bitmap) list.get(list.size() > 1 ? this.random.nextInt(this.bitmaps.size()) : 0);
        Paint paint = Particle.fillPaint;
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        Particle particle = new Particle();
        particle.fadeOut = true;
        ArrayList arrayList = new ArrayList();
        particle.frames = arrayList;
        particle.scaleRate = Float.MAX_VALUE;
        particle.rotationSpeed = 0.0f;
        particle.drawScale = 1.0f;
        particle.maxScale = 1.0f;
        particle.setPosition(point.x, point.y);
        particle.velocity = new Vector(0.0f, 0.0f);
        SpriteSheet spriteSheet = new SpriteSheet(bitmap, 1, 1, particle);
        particle.sprite = spriteSheet;
        arrayList.add(Pair.create("Pasiv", spriteSheet));
        particle.setScale(0.11f);
        // Each size change is bracketed by invalidate(0) and invalidate(1), so the area is marked
        // before and after updateBounds.
        particle.invalidate(0);
        particle.width = width;
        particle.updateBounds();
        particle.invalidate(1);
        particle.invalidate(0);
        particle.height = height;
        particle.updateBounds();
        particle.invalidate(1);
        particle.maxScale = 1.0f;
        particle.scaleRate = this.maxSpeed;
        // notifyAll wakes a mode-0 ParticleUpdater waiting on lock for the list to become
        // non-empty.
        synchronized (this.lock) {
            this.particles.add(particle);
            this.lock.notifyAll();
        }
    }

    public final void samplePaths(ArrayList arrayList) {
        // Points are a quarter of the first bitmap's width apart: with width 40 the step is 10, so
        // a 25-long contour yields points at 0, 10 and 20. Points from all given paths and all
        // their contours go into one list.
        float step = ((Bitmap) this.bitmaps.get(0)).getWidth() / 4.0f;
        float[] position = new float[2];
        ArrayList points = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Path path = (Path) it.next();
            PathMeasure pathMeasure = new PathMeasure(path, false);
            do {
                float distance = 0.0f;
                while (distance < pathMeasure.getLength()) {
                    pathMeasure.getPosTan(distance, position, (float[]) null);
                    points.add(new Point(position[0], position[1]));
                    distance += step;
                }
            } while (pathMeasure.nextContour());
        }
        this.pointLists.add(points);
    }

    // Returns 2 once the particle has shrunk away, 1 while it is still alive
    public final int updateParticle(Particle particle, long elapsed) {
        // Example with maxScale 1 and elapsed 16: scale 0.11 at rate 30 becomes 0.59, then is
        // clamped to 1. The next call flips the rate to -2.5, and each step then removes 0.04. The
        // floor clamp lands exactly on 0.1, and the call after that returns 2.
        float scale = particle.scale;
        if (scale <= 0.1f) {
            return 2;
        }
        float maxScale = particle.maxScale;
        if (scale >= maxScale) {
            particle.scaleRate = -this.bounceSpeed;
        }
        float dt = (float) elapsed;
        particle.rotation = ((particle.rotationSpeed * dt) / 1000.0f) + particle.rotation;
        // Rotation advances at rotationSpeed degrees per 1000 time units and is kept strictly
        // between -360 and 360.
        particle.rotation %= 360.0f;
        particle.setScale(Math.max(Math.min(((particle.scaleRate * dt) / 1000.0f) + scale, maxScale), 0.1f));
        return 1;
    }

    public final void stopEmitting() {
        // Stops spawning via the timer and cancels the separate animator if one is set; existing
        // particles are left in place.
        this.timer.stop();
        Animation animation = this.animator;
        if (animation != null) {
            animation.cancel();
        }
    }
}
