/*
 * Maps progress v1 from 0 to 1 onto the screen's bar as 20 to 100 (0.5 gives 60) and runs the
 * stored task whenever v1 equals exactly 1.0.
 */
package app.screen2;

import graphics.AnimationCallback;

public final class ProgressAnimationListener extends AnimationCallback {
    public final ActivityScreen screen;
    public final Runnable runnable;

    public ProgressAnimationListener(ActivityScreen screen, Runnable runnable) {
        this.screen = screen;
        this.runnable = runnable;
    }

    @Override
    public final void onUpdate(float v, float v1) {
        this.screen.getProgress().setValue(80 * v1 + 20);
        if (v1 == 1.0F) {
            this.runnable.run();
        }

    }
}
