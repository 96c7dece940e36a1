/*
 * Handles the title popup's two buttons: kind 0, the close button, finishes without touching
 * resultCode, and every other kind, the play button, sets resultCode to 12 before finishing.
 */
package app.game;

import app.drawing.OnToggleListener;

// click to start screen, event dispatcher
public final class StartClickListener implements OnToggleListener {
    public final int kind;
    public final StartActivity screen;

    public StartClickListener(StartActivity a, int kind) {
        this.kind = kind;
        this.screen = a;
    }

    @Override
    public final void onToggle(boolean checked) {
        switch (kind) {
            case 0: {
                final StartActivity a = this.screen;
                sound.Analytics.tracker.track("click");
                // Close leaves whatever resultCode the screen already held.
                a.finish2();
                break;
            }
            default: {
                final StartActivity a = this.screen;
                sound.Analytics.tracker.track("click");
                a.resultCode = 12;
                a.finish2();
                break;
            }
        }
    }
}
