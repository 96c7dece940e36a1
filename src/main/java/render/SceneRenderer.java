/*
 * Holds one renderer's drawing settings and frame timestamps, plus a static table of the
 * RenderThreads drawing each view, guarded by the shared lock. releaseDrawers stops each non-null
 * thread listed for a view and drops that view's entry.
 */
package render;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.settings.SettingsHolder;
import surface.RenderSurface;

import java.util.HashMap;
import java.util.List;

public final class SceneRenderer implements Renderer {

    /**
     * Static, so one monitor guards the table for every renderer; Java monitors are reentrant, so
     * releaseDrawers called while SurfaceCallback holds it does not block.
     */
    public static final Object lock = new Object();
    public static final HashMap<View, List<RenderThread>> drawersByView = new HashMap<>();
    public int drawerCount;
    public int frameDelay;
    public RenderSurface view;
    public boolean hardwareMode;
    public long lastFrameTime;
    /**
     * Written by the render loop on its own thread each pass.
     */
    public long currentFrameTime;

    static {
        Paint bounds = new Paint();
        bounds.setColor(Color.BLUE);
        bounds.setStyle(Paint.Style.STROKE);
        bounds.setStrokeWidth(2);
        bounds.setAlpha(100);
        bounds.setTextAlign(Paint.Align.LEFT);
        bounds.setTextSize(80);
    }

    public final void releaseDrawers(View view) {

        SettingsHolder.config.info("SceneRenderer", "surfaceDestroyed holder: " + view.getClass().getSimpleName());

        synchronized (lock) {
            List<RenderThread> holderArray = drawersByView.containsKey(view) ? drawersByView.get(view) : null;

            if ((holderArray != null)) {
                // lc is stepped back after each removal so the element shifted into that slot is
                // not skipped; null entries are left in place.
                for (int lc = 0; lc < holderArray.size(); lc++)
                    if (holderArray.get(lc) != null) {
                        SettingsHolder.config.info("SceneRenderer", "surfaceDestroyed holder: " + view.getClass().getSimpleName() + " drawer " + holderArray.get(lc).getName());
                        // shutdown joins the thread, so this waits, holding the lock, until that
                        // loop ends.
                        holderArray.get(lc).shutdown();
                        holderArray.remove(lc);
                        lc--;
                    }

                drawersByView.remove(view);
            }
        }
    }
}
