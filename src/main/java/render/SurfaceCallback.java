/*
 * Ties SurfaceView lifecycle events to RenderThreads under SceneRenderer.lock. On creation it
 * stops the drawers of each view in the table, then starts drawerCount new threads for this view
 * and records them. On destruction it stops and removes them. Size changes are only logged, with
 * warnings for a zero width or height.
 */
package render;

import android.view.SurfaceHolder;
import android.view.View;

import app.settings.SettingsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final SceneSurfaceView view;
    public final Renderer renderer;

    public SurfaceCallback(final SceneSurfaceView view, final Renderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // The renderer passed in must be a SceneRenderer or this throws ClassCastException.
        SceneRenderer controller = (SceneRenderer) renderer;
        SettingsHolder.config.info("SceneRenderer", "surfaceCreated holder: " + view.getClass().getSimpleName());
        synchronized (SceneRenderer.lock) {
            // drawers still running for another scene are stopped first
            if (!SceneRenderer.drawersByView.isEmpty()) {
                // Keys are copied to an array because releaseDrawers removes map entries;
                // iterating the key set directly would throw ConcurrentModificationException.
                View[] keyViews = SceneRenderer.drawersByView.keySet().toArray(new View[0]);

                for (View key : keyViews) {
                    SettingsHolder.config.info("SceneRenderer", "Prev Drawer of scene " + key.getClass().getSimpleName() + " drawing on surface!!!");
                    controller.releaseDrawers(key);
                }
            }
            List<RenderThread> threads = new ArrayList<>();
            for (int i = 0; i < controller.drawerCount; i++) {
                // Each RenderThread starts itself in its constructor, so drawing begins before the
                // list is stored; the held lock keeps releaseDrawers from running in between.
                threads.add(new RenderThread(controller, i));
            }
            SceneRenderer.drawersByView.put(view, threads);
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        if (width == 0)
            SettingsHolder.config.warn("SceneRenderer", "SURFACE WIDTH IS ZERO");
        if (height == 0)
            SettingsHolder.config.warn("SceneRenderer", "SURFACE HEIGHT IS ZERO");
        SettingsHolder.config.info("SceneRenderer", String.format(Locale.getDefault(), "surfaceChanged holder: %s, w: %d, h: %d", view.getClass().getSimpleName(), width, height));
    }

    /**
     * Blocks until this view's threads have ended, since releaseDrawers joins each one.
     */
    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        ((SceneRenderer) renderer).releaseDrawers(view);
    }
}
