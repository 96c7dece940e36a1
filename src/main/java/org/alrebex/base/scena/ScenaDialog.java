/*
 * Provides a full-screen view that paints a black backdrop and draws, updates and forwards touches
 * to a list of scene components on top of it. The backdrop's alpha fades toward a limit or toward
 * zero on a separate AlphaAnimation thread. That thread writes the shared alpha and paint,
 * requests redraws and, when it ends, runs the chosen end listener on the creating activity's UI
 * thread. Starting a new fade first stops and joins the running one, and onRecycle stops it before
 * recycling children and bitmaps. Every access to the component list is synchronized on that list.
 */
package org.alrebex.base.scena;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.base.advt.ActivitySceneAdvt;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.screen.ActivityBase;

@SuppressLint("ViewConstructor")
public abstract class ScenaDialog
extends View 
implements ScenaCommunication {
    private Activity activityCreate;
    private ActivityBase activityShow;

    private AlphaAnimation alphaAnim = null;
    protected OnDarkEndListener listenerDarkEnd;
    protected OnLightEndListener listenerLightEnd;
    
    private Paint paintBack = new Paint();
    /**
     * Current backdrop alpha in 0 to 255, changed by the fade thread; alphaLimit is where
     * darkening stops, and alphaSpeed is in alpha units per second.
     */
    private float alpha = 255;
    private float alphaLimit = 255;
    private int alphaSpeed = 500;

    /**
     * Bitmaps by key, filled by loadResource and recycled, but not removed, in onRecycle.
     */
    protected Map<String, Bitmap> Resource =
            new HashMap<String, Bitmap>();

    protected List<ScenaComponent> objects =
            new ArrayList<ScenaComponent>();

    ActivitySceneAdvt.AdtvListener mAdListener = null;

    public ScenaDialog(Activity activity, int alphaSpeed, int alphaDelta, int alphaLimit) {
        super(activity);
        // alphaDelta is the starting alpha and is applied to the backdrop paint at once.
        this.alpha = alphaDelta;
        this.alphaLimit = alphaLimit;
        this.alphaSpeed = alphaSpeed;
        setActivityCreate(activity);
        paintBack.setColor(Color.BLACK);
        paintBack.setStyle(Style.FILL_AND_STROKE);
        paintBack.setAlpha((int)alpha);
    }

    public void setActivityCreate(Activity activity) {
        this.activityCreate = activity;
    }

    public Activity getActivityCreate() {
        return this.activityCreate;
    }

    public void setActivityShow(ActivityBase activityShow) {
        this.activityShow = activityShow;
    }

    public ActivityBase getActivityShow() {
        return this.activityShow;
    }

    public ScenaDialog(Activity activity, int alphaDelta, int alphaLimit) {
        // Uses a fade speed of 500 alpha units per second.
        this(activity, 500, alphaDelta, alphaLimit);
        setActivityCreate(activity);
    }

    public void setAlphaLimit(int alphaDelta, int alphaLimit) {
        // Only the stored values change; the paint keeps its alpha until the next fade step.
        this.alpha = alphaDelta;
        this.alphaLimit = alphaLimit;
    }

    public void setAlphaSpeed(int alphaSpeed) {
        this.alphaSpeed = alphaSpeed;
    }

    public void onDraw(Canvas canvas) {
        // Draws the backdrop first, then the components in list order so later ones land on top;
        // postInvalidate then requests another frame, so the view keeps redrawing while shown.
        canvas.drawPaint(paintBack);
        synchronized (objects) {
            for(ScenaComponent ls : objects) {
                ls.onDraw(canvas);
            }
        }
        postInvalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        synchronized (objects) {
            for(ScenaComponent ls : objects) {
                // Every component receives the event regardless of what the others return, and the
                // view always reports it as handled.
                ls.onTouchEvent(event);
            }
            postInvalidate();
            return true;
        }
    }

    public void onUpdate(float diff) {
        synchronized (objects) {
            for(ScenaComponent ls : objects) {
                ls.onUpdate(diff);
            }
        }
    }

    public void onResumeView() {
        if(mAdListener != null) {
            mAdListener.onComplite();
        }
    }

    public void onPauseView() {

    }

    public void onRecycle(boolean completly) {
        if(alphaAnim != null) {
            // Waits for the fade thread to finish before components and bitmaps are released.
            alphaAnim.stoped();
        }
        synchronized (objects) {
            for (ScenaComponent ls : objects) {
                ls.onRecycle(completly);
            }
        }
        for (Bitmap obj : Resource.values()) {
            if (obj != null)
                obj.recycle();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void loadResource() {
        // Adds an entry under the empty key, then replaces the value of every key, that one
        // included, with what Serializ loads for it.
        Resource.put("", Serializ.getInstance().loadData("", getContext()));
        for (String key : Resource.keySet())
            Resource.put(key, Serializ.getInstance().loadData(key, getContext()));
    }

    protected void AttachCommun(ScenaComponent obj) {
        synchronized (objects) {
            objects.add(obj);
        }
    }

    protected void deAttachCommun(ScenaComponent obj) {
        synchronized (objects) {
            objects.remove(obj);
        }
    }

    protected void deAttachAllCommun() {
        synchronized (objects) {
            objects.clear();
        }
    }

    class AlphaAnimation extends Thread {
        /**
         * timePrev is taken when the thread object is created, so the first step's interval
         * includes the time since construction.
         */
        long timePrev = System.currentTimeMillis(), timeNew;
        float timeInterval = 0, speed;
        volatile boolean on = false;
        int offset = 0;

        /**
         * Starts the thread immediately; the fade begins from the current alpha.
         */
        public AlphaAnimation(float speed) {
            Log.d("", "ScenaDialog.AlphaAnimation1");
            setName("ScenaDialog.AlphaAnimation1");
            this.on = true;
            this.speed = speed;
            start();
        }

        public AlphaAnimation(int offset, float speed) {
            Log.d("", "ScenaDialog.AlphaAnimation2");
            setName("ScenaDialog.AlphaAnimation2");
            this.on = true;
            this.speed = speed;
            this.offset = offset;
            // Sets the starting alpha before the thread starts, so the first step begins from
            // offset.
            alpha = offset;
            paintBack.setAlpha(offset);
            start();
        }

        @Override
        public void run() {
            super.run();
            // The direction follows only the sign of speed: positive darkens toward alphaLimit,
            // while zero or negative lightens toward 0.
            if (speed > 0.0f)
                dark();
            else
                light();
        }

        /**
         * Ends the loop at its next check and blocks until the thread returns; an interrupted wait
         * is ignored.
         */
        public void stoped() {
            on = false;
            try {
                join();
            } catch (InterruptedException e) {
            }
        }

        public void joined() {
            try {
                join();
            } catch (InterruptedException e) {
            }
        }

        /**
         * Advances alpha by speed times elapsed seconds about every 10 ms and clamps it to
         * alphaLimit; e.g. speed 500 over 10 ms adds 5, so going from 0 to 255 takes about half a
         * second.
         */
        private void dark() {
            while (on && alpha < alphaLimit) {
                timeNew = System.currentTimeMillis();
                timeInterval = (float)
                        (timeNew - timePrev) / 1000.0f;
                alpha += speed * timeInterval;
                alpha = alpha < alphaLimit ? alpha : alphaLimit;
                paintBack.setAlpha((int) alpha);
                postInvalidate();
                timePrev = timeNew;
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                }
            }
            // The listener is read once and runs on the UI thread whether the fade reached its
            // limit or was stopped early.
            final OnDarkEndListener endDark = listenerDarkEnd;
            if (endDark != null)
                activityCreate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endDark.onDarkEnd();
                    }
                });
        }

        private void light() {
            while (on && alpha > .0f) {
                timeNew = System.currentTimeMillis();
                timeInterval = (float)
                        (timeNew - timePrev) / 1000.0f;
                // speed is negative here, so alpha falls; e.g. -500 over 10 ms subtracts 5, and
                // the value is clamped at 0.
                alpha += speed * timeInterval;
                alpha = alpha > .0f ? alpha : .0f;
                paintBack.setAlpha((int) alpha);
                postInvalidate();
                timePrev = timeNew;
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                }
            }
            final OnLightEndListener endLight = listenerLightEnd;
            if (endLight != null)
                activityCreate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endLight.onLightEnd();
                    }
                });
        }
    }

    public void setDarkEndLictener(OnDarkEndListener listener) {
        this.listenerDarkEnd = listener;
    }

    public void setLightEndLictener(OnLightEndListener listener) {
        this.listenerLightEnd = listener;
    }

    /**
     * alphaDelta becomes the starting alpha, while the sign of speed still decides the direction.
     */
    public void light(int alphaDelta, int speed, OnLightEndListener listener) {
        if(alphaAnim != null)
            this.alphaAnim.stoped();
        this.listenerLightEnd = listener;
        this.alphaAnim = new AlphaAnimation(alphaDelta, speed);
    }

    public void light(int speed, OnLightEndListener listener) {
        Log.d("", "ScenaDialog.light");
        if(alphaAnim != null)
            this.alphaAnim.stoped();
        this.listenerLightEnd = listener;
        this.alphaAnim = new AlphaAnimation(speed);
    }

    public void light( OnLightEndListener listener) {
        // Negates the absolute value so the default speed always lightens; dark below uses the
        // positive value.
        light(-Math.abs(alphaSpeed), listener);
    }

    /**
     * Stops any running fade first, so two fade threads never run together.
     */
    public void dark(int speed, OnDarkEndListener listener) {
        Log.d("", "ScenaDialog.dark2");
        if(alphaAnim != null)
            this.alphaAnim.stoped();
        this.listenerDarkEnd = listener;
        this.alphaAnim = new AlphaAnimation(speed);
    }

    public void dark(OnDarkEndListener listener) {
        Log.d("", "ScenaDialog.dark1");
        dark(Math.abs(alphaSpeed), listener);
    }

    public interface OnDarkEndListener {
        public void onDarkEnd();
    }

    public interface OnLightEndListener {
        public void onLightEnd();
    }
}
