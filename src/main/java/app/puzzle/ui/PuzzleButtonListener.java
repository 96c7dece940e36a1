/*
 * One listener type serves every control of PuzzleActivity. The index given at construction picks
 * the action in onToggle, setLevel takes the seek bar value, and onAttached starts loading the
 * network image. Each action writes straight into the screen's public settings fields, and the cut
 * and level actions then refresh the background preview. The run action copies the media extras
 * and current settings into a clone of App.profileIntent and starts the game with a
 * PuzzleBackHandler.
 */
package app.puzzle.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.internal.play_billing.e0_2;

import app.drawing.OnToggleListener;
import app.drawing.ValueListener;

import app.io.ProductStorage;

import app.logging.Logging;

import app.serial.Defaults;

import org.alrebex.puzzles.App;

import app.screen2.ActivityCallback;
import app.util.Dispatcher;
import sound.Analytics;

public final class PuzzleButtonListener implements OnToggleListener, ActivityCallback, ValueListener {

    public final int index;
    public final PuzzleActivity screen;

    public PuzzleButtonListener(PuzzleActivity screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void onAttached(Activity activity) {
        // A load starts only when the launching intent carries a network image URL. If it throws,
        // the exception is printed and the progress set just before is hidden again.
        final Intent intent = screen.intent;
        if (intent.hasExtra("extra_url_image_net")) {
            try {
                screen.getProgress().setVisible(true);
                final String url = intent.getStringExtra("extra_url_image_net");
                screen.prepareAndLoad(url, new Dispatcher(screen, 10, url));
            } catch (Exception uve) {
                uve.printStackTrace();
                screen.getProgress().setVisible(false);
            }
        }
    }

    @Override
    public void setLevel(int level) {
        screen.level = level;
        screen.updateBackPuzzle();
    }

    @Override
    public void onToggle(boolean on) {
        PuzzleActivity object = screen;
        int runtimeVersion = index;
        // The index tells which control this listener was attached to
        switch (runtimeVersion) {
            // Working on a clone keeps the extras below off the shared template in
            // App.profileIntent, and puzzle.tmp is deleted before each launch.
            case 2: {
                Analytics.soundManager.playSound("click");
                final ProductStorage storage = Defaults.EMPTY;
                object.hub.deleteFile("puzzle.tmp");
                final Intent intent = (Intent) App.profileIntent.clone();
                intent.putExtra("extra_media_id", object.intent.getStringExtra("extra_media_id"));
                intent.putExtra("extra_media_url", object.intent.getStringExtra("extra_media_url"));
                intent.putExtra("extra_url_cover_net", object.intent.getStringExtra("extra_url_cover_net"));
                intent.putExtra("extra_url_image_net", object.intent.getStringExtra("extra_url_image_net"));
                intent.putExtra("extra_url_movie_net", object.intent.getStringExtra("extra_url_movie_net"));
                // These TEMP extras come from the screen's own fallbackUrl and movieTempUrl rather
                // than from the launching intent.
                intent.putExtra("extra_url_image_TEMP", object.fallbackUrl);
                intent.putExtra("extra_url_movie_TEMP", object.movieTempUrl);
                intent.putExtra("extra_settings_count", object.settingsCount);
                intent.putExtra("extra_settings_level", object.level);
                intent.putExtra("extra_settings_cut_mode", object.cutMode);
                intent.putExtra("extra_settings_rotate", object.rotate);
                intent.putExtra("extra_settings_scale_kids", object.scaleKids);
                // The message is built from the screen's class name, the target's short class
                // name, and a fixed suffix. The target part reads "Intent" when the intent has no
                // component.
                Logging.logger.log("ActivityScreen",
                        e0_2.m(object.getClass().getSimpleName(), ".startActivity(",
                                intent.getComponent() != null ? intent.getComponent().getShortClassName() : "Intent",
                                ", ActivityListener)"));
                object.hub.startScreenActivity(intent, new PuzzleBackHandler(object));
                return;
            }
            case 0:
                Analytics.soundManager.playSound("click");
                object.finish2();
                return;
            // Rotation uses a button pair: the on button stores its state directly and the off
            // button stores the opposite, so toggling the off button on sets rotate to false.
            case 6:
                Analytics.soundManager.playSound("click");
                object.rotate = on;
                return;
            case 7:
                Analytics.soundManager.playSound("click");
                object.rotate = !on;
                return;
            case 8:
                Analytics.soundManager.playSound("click");
                object.scaleKids = on;
                return;
            // Index 9, the adult scale button, lands here and stores the opposite of its state,
            // mirroring case 8.
            default:
                Analytics.soundManager.playSound("click");
                object.scaleKids = !on;
                return;
            // The cut buttons set cutMode to 0 (chess) or 1 (random) and redraw the preview at
            // once.
            case 4:
                Analytics.soundManager.playSound("click");
                object.cutMode = 0;
                object.updateBackPuzzle();
                return;
            case 5:
                Analytics.soundManager.playSound("click");
                object.cutMode = 1;
                object.updateBackPuzzle();
                return;
        }
    }
}
