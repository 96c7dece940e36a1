/*
 * Closes the gallery screen on either of two signals. A click on the close button records the
 * click and finishes. A finished load first sets state to 30 and makes the screen's own intent its
 * pendingIntent, then finishes.
 */
package app.puzzle;

import android.content.Intent;

import app.drawing.OnToggleListener;
import app.load.FinishListener;
import app.screen2.ActivityScreen;
import sound.Analytics;

public final class ScreenBackHandler implements OnToggleListener, FinishListener {

    public final GalleryActivity screen;

    public ScreenBackHandler(GalleryActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    private void finishActivity() {
        final GalleryActivity scr = this.screen;
        final Intent intent;
        intent = scr.intent;
        scr.state = 30;
        scr.pendingIntent = intent;
        scr.finish2();

    }

    @Override
    public void onToggle(boolean toggle) {
        final ActivityScreen scr = screen;
        Analytics.instance.track("click");
        scr.finish2();
    }


}
