/*
 * A render task that swaps the content view shown in an ActivityScreenHub's root layout. Mode 0
 * dismisses the previous screen's listener and appends the new view after the existing children.
 * Every other mode first strips the layout down to the overlay and dismisses and clears the
 * previous listener. It then inserts the new view at the back and starts a fresh PanelAnimator on
 * the overlay, with a ViewTask for the new view as its end task. Both modes log the swap under the
 * ActivityScreenHub tag.
 */
package app.screen2;

import android.util.Log;
import android.view.View;
import app.dispatch5.ViewTask;
import app.io.Logger2;
import app.settings.SettingsHolder;
import com.google.android.gms.internal.play_billing.e0_2;
import ops.MatrixOps;
import render.PanelAnimator;
import render.PanelScreen;
import render.RenderTask;

import java.util.ArrayList;

public final class SceneSwapTask implements RenderTask {
    public final int mode;
    public final ActivityScreenHub scene;
    public final View view;
    public final ActivityScreen previousScene;

    public SceneSwapTask(ActivityScreenHub scene, View view, ActivityScreen previousScene, int mode) {
        this.mode = mode;
        this.scene = scene;
        this.view = view;
        this.previousScene = previousScene;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ActivityScreenHub scene = this.scene;
                Logger2 logger = SettingsHolder.config;
                String simpleName = scene.getClass().getSimpleName();
                View view = this.view;
                String viewName;
                if(view != null) {
                    viewName = view.getClass().getSimpleName();
                } else {
                    // A null view is logged as the text null. It then simply clears contentView,
                    // and nothing is added.
                    viewName = "null";
                }

                logger.log("ActivityScreenHub", e0_2.m(simpleName, ".setView(", viewName, ")->onDarkEnd()"));
                // In this mode previousScene is dereferenced without a check, so it must be
                // non-null.
                MatrixOps listener = this.previousScene.listener;
                if(listener != null) {
                    listener.dismiss();
                }

                scene.contentView = view;
                // The id lookup keeps a view already in the tree from being added twice. Without
                // an index, addView places it after every existing child.
                if(view != null && scene.rootLayout.findViewById(view.getId()) == null) {
                    scene.rootLayout.addView(scene.contentView, scene.layoutParams);
                }
                return;
            }
            default: {
                ActivityScreenHub scene = this.scene;
                Logger2 logger = SettingsHolder.config;
                String simpleName = scene.getClass().getSimpleName();
                View view = this.view;
                String viewName;
                if(view != null) {
                    viewName = view.getClass().getSimpleName();
                } else {
                    viewName = "null";
                }

                logger.log("ActivityScreenHub", e0_2.m(simpleName, ".setView(", viewName, ")->onDarkEnd()"));
                View contentView = scene.contentView;
                ArrayList detachedViews = scene.detachedViews;
                if(contentView != null) {
                    // drop every child except the current content and the overlay
                    for(int index = 0; index < scene.rootLayout.getChildCount(); ++index) {
                        View child = scene.rootLayout.getChildAt(index);
                        if(child != scene.contentView && child != scene.overlay) {
                            scene.rootLayout.removeView(child);
                            detachedViews.remove(child);
                            // Removal shifts later children left, so index steps back to revisit
                            // the same slot. For example, with children [A, content, overlay], A
                            // is removed at 0, and index returns to 0. There it finds content,
                            // which is kept, and then overlay.
                            --index;
                        }
                    }

                    // The old content view is removed last, leaving at most the overlay, since
                    // contentView is replaced below.
                    scene.rootLayout.removeView(scene.contentView);
                    detachedViews.remove(scene.contentView);
                } else {
                    // With no current content, only the progress view is removed, and any other
                    // children stay.
                    scene.rootLayout.removeView(scene.progressView);
                    detachedViews.remove(scene.progressView);
                }

                ActivityScreen previousScene = this.previousScene;
                if(previousScene != null) {
                    MatrixOps listener = previousScene.listener;
                    if(listener != null) {
                        listener.dismiss();
                        // Clearing the listener after dismissing means a later swap from the same
                        // previousScene finds null and does not dismiss it twice.
                        previousScene.listener = null;
                    }
                }

                scene.contentView = view;
                if(view != null && scene.rootLayout.findViewById(view.getId()) == null) {
                    // Index 0 puts the new view beneath the overlay, because later children draw
                    // on top of earlier ones.
                    scene.rootLayout.addView(scene.contentView, 0, scene.layoutParams);
                }

                PanelScreen overlay = scene.overlay;
                ViewTask onLightEnd = new ViewTask(scene, 16, view);
                int alphaLimit = overlay.alphaLimit;
                Log.d("SceneDialog", "light(alphaLimit, speed, listener)");
                PanelAnimator animator = overlay.animator;
                if(animator != null) {
                    // A running animator is cancelled before the field is overwritten.
                    animator.cancel();
                }

                // The new animator gets the overlay's alphaLimit, -0.002F and onLightEnd, the
                // ViewTask(scene, 16, view) built above.
                overlay.animator = new PanelAnimator(alphaLimit, -0.002F, null, onLightEnd, overlay);
                return;
            }
        }
    }
}
