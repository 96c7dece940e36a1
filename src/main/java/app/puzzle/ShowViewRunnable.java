/*
 * Shows a full-size overlay screen with duration 3000: mode 0 shows an AboutScreen, and any other
 * mode shows a StartScreen. Each screen is laid out before it becomes the overlay's content. It
 * gets MATCH_PARENT parameters in both directions, and then the overlay's show is called.
 */
package app.puzzle;

import android.view.ViewGroup;

import app.overlay.TimedOverlay;
import app.screens.AboutScreen;
import app.screens.StartScreen;

public final class ShowViewRunnable implements Runnable {

    public final int mode;
    public final ImageGalleryScreen mainActivity;

    public ShowViewRunnable(ImageGalleryScreen screen, int mode) {
        this.mode = mode;
        this.mainActivity = screen;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                TimedOverlay showView = new TimedOverlay(mainActivity.hub);
                AboutScreen screen = new AboutScreen(mainActivity.hub);
                screen.layout();
                showView.content = screen;
                screen.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                showView.duration = 3000L;
                showView.show();
                break;
            }
            default:
                // Any mode other than 0 lands here and shows the start screen.
                TimedOverlay showView = new TimedOverlay(mainActivity.hub);
                StartScreen screen = new StartScreen(mainActivity.hub);
                screen.layout();
                showView.content = screen;
                screen.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                showView.duration = 3000L;
                showView.show();
                break;
        }

    }

}
