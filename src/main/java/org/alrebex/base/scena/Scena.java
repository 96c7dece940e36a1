/*
 * A SurfaceView that keeps an ordered list of components. It draws black border strips and then
 * each component, passes update ticks and touch events to the components, and can render the same
 * picture into a scaled preview bitmap. Attaching, removing and every pass over the list take a
 * lock on the list, because drawing, updates and touches may come from different threads. A
 * ScenaRenderer registered as a holder callback handles the surface lifecycle. loadResource fills
 * the Resource bitmaps and onRecycle frees them.
 */
package org.alrebex.base.scena;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.screen.ActivityBase;

public abstract class Scena extends SurfaceView implements ScenaCommunication {

	private Activity activityCreate;
	private ActivityBase activityShow;

	private Paint back = new Paint();
	/**
	 * The border strips are derived from ScenaParametr.P. For example, FT 100 makes the top strip
	 * 25 high, and FB 900 with HT 1000 starts the bottom strip at 975.
	 */
	private Rect rectT = new Rect(0, 0, ScenaParametr.P.WT, (int) (ScenaParametr.P.FT * 0.25f));
	private Rect rectB = new Rect(0, (int) (ScenaParametr.P.FB + (ScenaParametr.P.HT - ScenaParametr.P.FB) * 0.75f),
	    ScenaParametr.P.WT, ScenaParametr.P.HT);
	private Rect rectL = new Rect(0, 0, (int) (ScenaParametr.P.FL * 0.25f), ScenaParametr.P.HT);
	private Rect rectR = new Rect((int) (ScenaParametr.P.FR + (ScenaParametr.P.WT - ScenaParametr.P.FR) * 0.75f), 0,
	    ScenaParametr.P.WT, ScenaParametr.P.HT);

	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	    ViewGroup.LayoutParams.MATCH_PARENT,
	    ViewGroup.LayoutParams.MATCH_PARENT);

	public interface ILoadProgressListener {
		void onLoadProgressChange(float percent);
	}

	/**
	 * This field is static, so every Scena instance shares one listener.
	 */
	protected static ILoadProgressListener listenerLoadProgress;

	public static void setLoadProgressListener(ILoadProgressListener listener) {
		listenerLoadProgress = listener;
	}

	public static ILoadProgressListener getLoadProgressListener() {
		return listenerLoadProgress;
	}

	/**
	 * @param activityCreate Если Scena на SceenActivity
	 */
	public Scena(Activity activityCreate) {
		super(activityCreate);
		setActivityCreate(activityCreate);

		setRenderer(new ScenaRenderer(this));

		back.setColor(Color.BLACK);
		back.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * Если Scena на диалоге
	 */
	public Scena(Context context, AttributeSet attrs) {
		// This constructor leaves activityCreate null until setActivityCreate is called.
		super(context, attrs);
		setRenderer(new ScenaRenderer(this));

		back.setColor(Color.BLACK);
		back.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setActivityCreate(Activity activityCreate) {
		this.activityCreate = activityCreate;
	}

	public Activity getActivityCreate() {
		return activityCreate;
	}


	public void setActivityShow(ActivityBase activityShow) {
		this.activityShow = activityShow;
	}

	public ActivityBase getActivityShow() {
		return activityShow;
	}

	/**
	 * Empty hooks that subclasses can override.
	 */
	public void onResumeView() {
	}

	public void onPauseView() {
	}

	public void onStartView() {
	}

	protected int width = 0;
	protected int height = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their mode, so the view fills all the space offered; width
		// and height later size getPreview.
		height = View.MeasureSpec.getSize(heightMeasureSpec);
		width = View.MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(width, height);
	}

	public void setRenderer(ScenaRenderer renderer) {
		getHolder().addCallback(renderer);
	}

	protected Map<String, Bitmap> Resource = new HashMap<>();

	/**
	 * The default entry is stored first, so the map is never empty and the loop never divides by
	 * zero. Each key is then reloaded, the default included, and progress rises in equal steps:
	 * for example, 4 keys report 25, 50, 75 and 100. Replacing values of existing keys does not
	 * change the map's structure, so putting while iterating keySet is allowed.
	 */
	public void loadResource() {
		// first load default resource
		Resource.put("", Serializ.getInstance().loadData("", getContext()));

		int i = 0;
		// loud local resource
		for (String key : Resource.keySet()) {
			Resource.put(key, Serializ.getInstance().loadData(key, getContext()));
			i++;

			if (listenerLoadProgress != null) {
				listenerLoadProgress.onLoadProgressChange(((float) i * 100.0f) / (float) Resource.size());
			}
		}
	}


	protected List<ScenaComponent> components = new ArrayList<>();

	/**
	 * Appending places the component last, so it is drawn on top of the others and offered touches
	 * first.
	 */
	protected void attachCommun(ScenaComponent com) {
		synchronized (components) {
			com.setScena(this);
			components.add(com);
		}
	}

	protected void attachCommun(ScenaComponent com, int index) {
		synchronized (components) {
			com.setScena(this);
			components.add(index, com);
		}
	}

	protected void deattachCommun(ScenaComponent com) {
		synchronized (components) {
			com.setScena(null);
			components.remove(com);
		}
	}

	public void updatePath(Path path) {
		try {
			synchronized (components) {
				for (ScenaComponent c : components) {
					try {
						c.updatePath(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		try {
			canvas.drawRect(rectT, back);
			canvas.drawRect(rectB, back);
			canvas.drawRect(rectL, back);
			canvas.drawRect(rectR, back);

			synchronized (components) {
				for (ScenaComponent c : components) {
					// Each component has its own try, so one that fails does not stop the rest
					// from drawing.
					try {
						c.onDraw(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (components) {
			try {
				// Walks from last to first so the top-drawn component gets the event first; a true
				// result stops the walk.
				for (int i = components.size() - 1; i >= 0; i--) {
					if (components.get(i).onTouchEvent(event))
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onTouchEvent(event);

		// Always reports the event as handled, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	public void onUpdate(float updateSpeed) {

		synchronized (components) {
			// One try covers the whole loop, so an exception skips the remaining components for
			// this tick.
			try {
				for (ScenaComponent c : components) {
					c.onUpdate(updateSpeed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRecycle(boolean recycle) {
		synchronized (components) {
			for (ScenaComponent c : components) {
				c.onRecycle(recycle);
			}

			// Recycled bitmaps stay in the map and have to be reloaded before they are drawn
			// again.
			Collection<Bitmap> resource = Resource.values();
			for (Bitmap rec : resource) {
				if (rec != null)
					rec.recycle();
			}
		}
	}

    public Bitmap getPreview(float scale) {
        if (width == 0 || height == 0)
            return null;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setDensity(ScenaParametr.P.DENSITY);
		Canvas canvas = new Canvas(bitmap);

        try {
            canvas.drawRect(rectT, back);
            canvas.drawRect(rectB, back);
            canvas.drawRect(rectL, back);
            canvas.drawRect(rectR, back);

            synchronized (components) {
                for (ScenaComponent c : components) {
					c.onDraw(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, 1080 by 1920 at scale 0.5 gives 540 by 960; after a drawing exception the
        // method still returns whatever was drawn.
        return Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
    }
}
