/*
 * A dismiss action that pauses, stops and destroys the first screen, if any. It then starts and
 * resumes the second, creating it first from its savedState if needed.
 */
package app.screen2;

import ops.MatrixOps;

public final class SceneCleanupTask extends MatrixOps {
    public final ActivityScreen first;
    public final ActivityScreen second;

    public SceneCleanupTask(ActivityScreen first, ActivityScreen second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void dismiss() {
        ActivityScreen first = this.first;
        if(first != null) {
            first.onPauseScreen();
            first.onStopScreen();
            first.onDestroyScreen();
        }

        ActivityScreen second = this.second;
        // second must be non-null. When created is already true, onCreateScreen is skipped, so
        // only start and resume run.
        if(!second.created) {
            second.onCreateScreen(second.savedState);
        }

        second.onStartScreen();
        second.onResumeScreen();
    }
}
