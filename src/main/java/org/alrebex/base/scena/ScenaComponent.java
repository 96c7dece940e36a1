/*
 * Keeps the geometry and redraw-region bookkeeping that scene components share: a center point, an
 * unscaled size, a clamped scale and a rotation, with half-extents derived from them by
 * callValues. Tracked setters call setUpdated(true) before and after changing a value, so both the
 * old and the new bounds are queued as rectangle paths with their transforms. The matching Only
 * setters change the value without queueing anything. Consumers drain the queue through
 * updatePath, and the lists are cleared once the counter set from SceneConfig's getCountThread
 * falls to zero. Drawing, touch, update and recycle calls pass straight to overridable hooks that
 * do nothing by default.
 */
package org.alrebex.base.scena;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.components.OnClickListener;

public abstract class ScenaComponent 
    implements ScenaCommunication {
    public enum TouchResult {
        Ignore,
        Capture,
        Execute
    }
    
    /**
     * One red, 1-pixel stroke paint shared by every component and configured once in the static
     * block below.
     */
    public static Paint paintDebug = new Paint();
    
    static {
        paintDebug.setColor(Color.RED);
        paintDebug.setStyle(Style.STROKE);
        paintDebug.setStrokeWidth(1);
    }
    
    // center
    // pos
    protected float x;
    /**
     * Center of the component; the hit tests and the redraw matrix treat this point as the origin
     * of the component's local space.
     */
    protected float y;
    
    // size
    protected float width;
	/**
	 * Derived as width * scale by callValues and never assigned directly; setWidthScale converts
	 * back to an unscaled width first.
	 */
	protected float widthScale;
    protected float height;
	protected float heightScale;
	
	// center
	// offset
    protected float offsetH;
    /**
     * Half of width and height, recomputed by callValues; the Scale variants multiply them by
     * scale and give the half-extents used by hit tests and redraw rectangles.
     */
    protected float offsetV;
	protected float offsetHScale;
	protected float offsetVScale;
    
    protected Scena scena = null;
    
    // touch listener
    protected OnClickListener onClickListener;
    
    // props
    protected float scale = 1.0f;
    /**
     * Bounds used by setScale and setScaleOnly when clamping; changing them does not re-clamp the
     * current scale.
     */
    protected float scaleMin = 0.000001f;
    protected float scaleMax = 1000000.0f;
    protected float rotate = 0;
    
    // config
    protected boolean visible = true;
    protected boolean enable = true;
    
    // pending redraw regions, consumed once per thread
    protected volatile int updated = 
        SceneConfig.
        getInstance().
        getCountThread();
    /**
     * Parallel lists where the path at index i is drawn with the matrix at index i, changed only
     * under the object lock. The counter above starts at the full count, so a new component
     * reports once to each consumer even with nothing queued.
     */
    protected List<Path> pathList = new ArrayList<>();
    protected List<Matrix> matrixList = new ArrayList<>();
    
    public void setScena(final Scena scena) {
        this.scena = scena;
    }
    
    public Scena getScena() {
        return scena;
    }
    
    public void setOnClickListener(final OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public float getX() {
        return x;
    }
    
    public void setX(float x) {
        // Queues the old bounds, then the new ones after the move, so a redraw covers both where
        // the component was and where it is now.
        setUpdated(true);
        this.x = x;
        setUpdated(true);
    }
    
    public void setXOnly(float x) {
        this.x = x;
    }
    
    public float getY() {
        return y;
    }
    
    public void setY(float y) {
        setUpdated(true);
        this.y = y;
        setUpdated(true);
    }
    
    public void setYOnly(float y) {
        this.y = y;
    }
    
    public float getWidth() {
        return width;
    }
    
    public void setWidth(float width) {
        setUpdated(true);
        this.width = width;
        callValues();
        setUpdated(true);
    }
	
	public float getWidthScale() {
        return widthScale;
    }
    
    public void setWidthScale(float widthScale) {
        setUpdated(true);
		// Stores the unscaled width that yields the requested scaled width; e.g. scale 2 and
		// widthScale 100 give width 50, and callValues then restores widthScale 100 and
		// offsetHScale 50.
		this.width = widthScale / scale;
        callValues();
        setUpdated(true);
    }
    
    public float getHeight() {
        return height;
    }
    
    public void setHeight(float height) {
        setUpdated(true);
        this.height = height;
        callValues();
        setUpdated(true);
    }
	
	public float getHeightScale() {
        return heightScale;
    }
    
    public void setHeightScale(float heightScale) {
        setUpdated(true);
		this.height = heightScale / scale;
        callValues();
        setUpdated(true);
    }
	
	public float getOffsetH() {
	    return offsetH;
	}
	
	public float getOffsetV() {
	    return offsetV;
	}
	
	public float getOffsetHScale() {
	    return offsetHScale;
	}
	
	public float getOffsetVScale() {
	    return offsetVScale;
	}
    
    public float getScale() {
        return scale;
    }
    
    public void setScale(float scale) {
        setUpdated(true);
        // Clamps into [scaleMin, scaleMax]; e.g. 0 becomes 0.000001 with the defaults. NaN fails
        // both comparisons and is stored unchanged.
        if(scale < scaleMin) {
            this.scale = scaleMin;
        } else {
            if(scale > scaleMax) {
                this.scale = scaleMax;
            } else {
                this.scale = scale;
            }
        }
        callValues();
        setUpdated(true);
    }
    
    public void setScaleOnly(float scale) {
        if(scale < scaleMin) {
            this.scale = scaleMin;
        } else {
            if(scale > scaleMax) {
                this.scale = scaleMax;
            } else {
                this.scale = scale;
            }
        }
        // Derived sizes are still refreshed, but no region is queued.
        callValues();
    }
    
    public float getScaleMin() {
        return scaleMin;
    }
    
    public void setScaleMin(float scaleMin) {
        this.scaleMin = scaleMin;
    }
    
    public float getScaleMax() {
        return scaleMax;
    }
    
    public void setScaleMax(float scaleMax) {
        this.scaleMax = scaleMax;
    }
    
    public float getRotate() {
        return rotate;
    }
    
    public void setRotate(float rotate) {
        // NaN is rejected; infinite angles are accepted.
        if(Float.isNaN(rotate)) {
            throw new IllegalArgumentException();
        }
        setUpdated(true);
        this.rotate = rotate;
        setUpdated(true);
    }
    
    public void setRotateOnly(float rotate) {
        if(Float.isNaN(rotate)) {
            throw new IllegalArgumentException();
        }
        this.rotate = rotate;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Only the current bounds are queued, after the flag changes.
        setUpdated(true);
    }
    
    public boolean isEnable() {
        return enable;
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
        setUpdated(true);
    }
    
    /**
     * Appends every queued path, transformed by its matrix, to destPath and counts one consumer
     * off; returns false when none is pending. The call that brings the counter to zero clears
     * both lists, so with a count of 2 the same regions are handed out twice before being dropped.
     * Any setUpdated in between resets the counter to the full count.
     */
    public boolean updatePath(Path destPath) {
        synchronized(this) {
            if(updated <= 0) {
                return false;
            }
            for(int i = 0; i < pathList.size(); i++) {
                destPath.addPath(pathList.get(i), matrixList.get(i));
            }
            updated--;
            if(updated == 0) {
                pathList.clear();
                matrixList.clear();
            }
        }
        return true;
    }
    
    /**
     * Queues a caller-supplied path in the component's current transform instead of the bounding
     * rectangle, and resets the pending count so every consumer receives it again.
     */
    public synchronized void setUpdated(Path path) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(x, y);
        matrix.postRotate(rotate, x, y);
        matrix.postScale(scale, scale, x, y);
        pathList.add(path);
        matrixList.add(matrix);
        updated = SceneConfig.getInstance().getCountThread();
    }

    
    public synchronized void setUpdated(boolean updated) {
        if(updated) {
			Path path = new Path();
            Matrix matrix = new Matrix();
            // Translates to the center, then rotates and scales about that same center; the
            // rectangle below is built around the origin using half-extents that are already
            // scaled.
            matrix.postTranslate(x, y);
            matrix.postRotate(rotate, x, y);
            matrix.postScale(scale, scale, x, y);
			
			path.addRect(
			    -offsetHScale, 
			    -offsetVScale, 
			    offsetHScale, 
			    offsetVScale, 
			    Path.Direction.CW);
			
            pathList.add(path);
            matrixList.add(matrix);
            this.updated = SceneConfig.getInstance().getCountThread();
        } else {
            // Passing false drops every pending region at once, so no consumer receives them.
            this.updated = 0;
            pathList.clear();
            matrixList.clear();
        }
    }
    
    /**
     * Recomputes all derived sizes from width, height and scale; e.g. width 40, height 20 and
     * scale 1.5 give widthScale 60, heightScale 30, offsets 20 and 10, and scaled offsets 30 and
     * 15. Every setter that changes size or scale calls it.
     */
    private void callValues() {
        this.widthScale = width * scale;
		this.heightScale = height * scale;
		
		this.offsetH = width * 0.5f;
		this.offsetV = height * 0.5f;
		
		this.offsetHScale = offsetH * scale;
		this.offsetVScale = offsetV * scale;
    }
    
    public void setPosition(float x, float y) {
        setUpdated(true);
        this.x = x;
        this.y = y;
        setUpdated(true);
    }
    
    public void setPositionOnly(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        setUpdated(true);
        this.width = width;
        this.height = height;
        callValues();
        setUpdated(true);
    }
    
    public void setSizeOnly(float width, float height) {
        this.width = width;
        this.height = height;
        callValues();
    }
	
	public void setSizeScale(float width, float height) {
        setUpdated(true);
		this.width = width / scale;
        this.height = height / scale;
        callValues();
        setUpdated(true);
    }
    
    public void setScaleFitProportions(float srcWidth, float srcHeight) {
        setUpdated(true);
        // Takes the smaller ratio so the scaled component fits inside srcWidth by srcHeight; e.g.
        // 200 by 100 fitted into 400 by 400 gives ratios 2 and 4, so scale becomes 2. The result
        // is not clamped to scaleMin or scaleMax, and a zero width or height gives an infinite
        // ratio.
        float scaleW = srcWidth / width;
        float scaleH = srcHeight / height;
        scale = scaleW < scaleH ? scaleW : scaleH;
        callValues();
        setUpdated(true);
    }

    public void setParam(float x, float y, 
            float width, float height) {
        // Each of the two calls queues its own before and after regions.
        setPosition(x, y);
        setSize(width, height);
        callValues();
    }
    
    public void setParamOnly(float x, float y, 
            float width, float height) {
        setPositionOnly(x, y);
        setSizeOnly(width, height);
        callValues();
    }

    public boolean isCaptureRelative(MotionEvent event) {
        // Works on a copy shifted by the center so that isCapture can compare it against
        // origin-centered extents; the copy is recycled and the caller's event is left unchanged.
        MotionEvent event2 = 
            MotionEvent.obtain(event);
        event2.offsetLocation(-x, -y);
        boolean res = isCapture(event2);
        event2.recycle();
        return res;
    }
    
    /**
     * Tests against the unrotated scaled rectangle with strict bounds, so a point exactly on an
     * edge is outside; e.g. with offsetHScale 50, x 49.9 hits and x 50 misses. The coordinates
     * must already be relative to the center.
     */
    public boolean isCapture(MotionEvent event) {
        return event.getX() > -offsetHScale && event.getX() < offsetHScale &&
            event.getY() > -offsetVScale && event.getY() < offsetVScale;
    }

    public boolean isCapture(float x, float y) {
        return x > -offsetHScale && x < offsetHScale &&
            y > -offsetVScale && y < offsetVScale;
    }
    
    @Override
    public String toString() {
        // %03f prints six decimal places; the 3 is only a minimum field width.
        return String.format("x: %03f, " + 
                       "y: %03f", 
                       x, y);
    }

    /**
     * The public entry points delegate to the on* hooks, so subclasses override only the hooks.
     */
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }
    
    public boolean touchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    public void update(float deltaTime) {
        onUpdate(deltaTime);
    }

    public void recycle(boolean completly) {
        onRecycle(completly);
    }

    
    public void onDraw(Canvas canvas) {
        
    }

    
    public void onUpdate(float deltaTime) {
        
    }
    
    
    public void onRecycle(boolean completly) {
        
    }

    
    /**
     * Returns false by default, meaning the event was not handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    
}
