/*
 * A dismiss action that retires the outgoing screen, sometimes tearing it out of the hub, and then
 * brings the transition screen forward.
 */
package app.screen2;

import android.view.View;
import app.puzzle.ui.PuzzleBackHandler;
import ops.MatrixOps;

public final class ReleaseSceneTask extends MatrixOps {
    public final ActivityScreenHub hub;
    public final ActivityScreen sceneFlow;
    public final PuzzleBackHandler overlay;
    public final ActivityScreen transition;

    public ReleaseSceneTask(ActivityScreenHub hub, ActivityScreen sceneFlow, PuzzleBackHandler overlay, ActivityScreen transition) {
        this.hub = hub;
        this.sceneFlow = sceneFlow;
        this.overlay = overlay;
        this.transition = transition;
    }

    @Override
    public final void dismiss() {
        ActivityScreen sceneFlow = this.sceneFlow;
        if(sceneFlow != null) {
            // Pausing and stopping come first, so the outgoing screen is stopped before transition
            // is started at the end.
            sceneFlow.onPauseScreen();
            sceneFlow.onStopScreen();
            int flags = sceneFlow.intent.getFlags();
            // The screen is destroyed and dropped from hub.screens only when every bit of
            // 1073741824 is set in its intent's flags. Its view is first removed from rootLayout
            // when present. Otherwise the screen stays stopped in the hub.
            if((flags & 1073741824) == 1073741824) {
                View view = sceneFlow.getView();
                ActivityScreenHub hub = this.hub;
                if(view != null) {
                    hub.rootLayout.removeView(sceneFlow.getView());
                }

                sceneFlow.onDestroyScreen();
                hub.screens.remove(sceneFlow);
            }
        }

        PuzzleBackHandler overlay = this.overlay;
        if(overlay != null) {
            // overlay may be null. When set, its onBackPressed runs after the teardown and before
            // the new screen starts.
            overlay.onBackPressed();
        }

        ActivityScreen transition = this.transition;
        // transition is used without a null check and must be non-null.
        transition.onStartScreen();
        transition.onResumeScreen();
    }
}
