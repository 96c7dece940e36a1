package org.alrebex.base._2dspace;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Random;

import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.scena.ScenaParametr;

/**
 * Fireworks over the component's area. A number of bursts run at the same time; each one throws
 * its particles out from a random point, the particles slow down, fall and fade. A finished burst
 * starts again at a new point after a short pause, until stop() or recycle.
 */
public class _2DParticlesFireworks extends ScenaComponent {
    // seconds a burst lives
    private static final float LIFE = 1.6f;
    // longest pause before a burst (re)starts, seconds
    private static final float DELAY_MAX = 1.0f;

    private final int[] colors;
    private final Burst[] bursts;
    private final int countParticles;
    private final Random random = new Random();

    private final Paint paint = new Paint();
    private float radius;

    private AnimFireworks anim = null;

    /**
     * @param colors colours to pick from, one per burst
     * @param x centre of the area
     * @param y centre of the area
     * @param width area width
     * @param height area height
     * @param countBursts bursts shown at the same time
     * @param countParticles particles in each burst
     */
    public _2DParticlesFireworks(int[] colors, float x, float y, float width, float height,
                                 int countBursts, int countParticles) {
        this.colors = colors != null && colors.length > 0 ? colors : new int[]{Color.WHITE};
        this.countParticles = countParticles;
        setParamOnly(x, y, width, height);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        radius = 3 * (ScenaParametr.P.SD > 0 ? ScenaParametr.P.SD : 1);

        bursts = new Burst[countBursts];
        for (int i = 0; i < countBursts; i++) {
            bursts[i] = new Burst();
            bursts[i].reset();
        }
    }

    public synchronized void start() {
        if (anim == null || !anim.isAlive()) {
            anim = new AnimFireworks();
        }
    }

    public synchronized void stop() {
        if (anim != null) {
            anim.stoped();
            anim = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        synchronized (bursts) {
            for (Burst burst : bursts) {
                burst.onDraw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onRecycle(boolean completly) {
        stop();
    }

    private void refresh(float timeInterval) {
        synchronized (bursts) {
            for (Burst burst : bursts) {
                burst.refresh(timeInterval);
            }
        }
        setUpdated(true);
    }

    /**
     * One burst. Coordinates are relative to the centre of the component.
     */
    private class Burst {
        float[] px = new float[countParticles];
        float[] py = new float[countParticles];
        float[] vx = new float[countParticles];
        float[] vy = new float[countParticles];
        int color;
        float delay;
        float time;

        /**
         * New point, colour and velocities, started after a random pause.
         */
        void reset() {
            float cx = (random.nextFloat() - 0.5f) * width * 0.8f;
            float cy = (random.nextFloat() - 0.5f) * height * 0.7f;
            float speedMax = Math.min(width, height) * 0.4f;
            color = colors[random.nextInt(colors.length)];
            for (int i = 0; i < countParticles; i++) {
                double angle = random.nextDouble() * 2 * Math.PI;
                float speed = speedMax * (0.3f + 0.7f * random.nextFloat());
                px[i] = cx;
                py[i] = cy;
                vx[i] = (float) Math.cos(angle) * speed;
                vy[i] = (float) Math.sin(angle) * speed;
            }
            delay = random.nextFloat() * DELAY_MAX;
            time = 0;
        }

        void refresh(float dt) {
            if (delay > 0) {
                delay -= dt;
                return;
            }
            time += dt;
            if (time >= LIFE) {
                reset();
                return;
            }
            // drag slows the particles, gravity pulls them down
            float drag = Math.max(0, 1 - 1.5f * dt);
            float gravity = height * 0.15f * dt;
            for (int i = 0; i < countParticles; i++) {
                vx[i] *= drag;
                vy[i] = vy[i] * drag + gravity;
                px[i] += vx[i] * dt;
                py[i] += vy[i] * dt;
            }
        }

        void onDraw(Canvas canvas) {
            if (delay > 0) {
                return;
            }
            float k = 1 - time / LIFE;
            paint.setColor(color);
            paint.setAlpha((int) (255 * k));
            float r = radius * (0.5f + 0.5f * k);
            for (int i = 0; i < countParticles; i++) {
                canvas.drawCircle(px[i], py[i], r, paint);
            }
        }
    }

    /**
     * Thread that moves the particles.
     */
    class AnimFireworks extends _2DAnimation {
        AnimFireworks() {
            super("_2DParticlesFireworks");
            start();
        }

        @Override
        void onStep(float seconds) {
            refresh(seconds);
        }
    }
}
