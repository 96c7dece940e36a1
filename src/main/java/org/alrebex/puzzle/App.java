/*
 * Application set-up done once per process in onCreate: it keeps itself for App.get(), creates the
 * billing object, reads the image-search key, builds one intent per screen and dialog, then
 * initialises the scene sizes, the storage folders, audio with the menu theme and named sounds,
 * and the factory for wait views. The static intents and the instance are null until onCreate has
 * run, so everything that reads them depends on it running first.
 */
package org.alrebex.puzzle;

import android.app.Application;
import android.content.Intent;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.view.ViewPleaseWait;
import org.alrebex.puzzle.screen.ActivityDialogError;
import org.alrebex.puzzle.screen.ActivityDialogOffline;
import org.alrebex.puzzle.screen.game.ActivityDialogPause;
import org.alrebex.puzzle.screen.game.ActivityDialogRewarded;
import org.alrebex.puzzle.screen.game.ActivityDialogSuccess;
import org.alrebex.puzzle.screen.game.ActivityGame;
import org.alrebex.puzzle.screen.menu.ActivityDialogLike;
import org.alrebex.puzzle.screen.menu.ActivityDialogOptions;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.select.local.ActivitySelectLocal;
import org.alrebex.puzzle.screen.select.pixabay.ActivityDialogCategory;
import org.alrebex.puzzle.screen.select.pixabay.ActivitySelect;
import org.alrebex.puzzle.screen.select.save.ActivitySelectSave;
import org.alrebex.puzzle.screen.settings.ActivitySettings;
import org.solovyev.android.checkout.Billing;

import java.util.HashMap;

/**
 * The application: builds the intents of every screen, and sets up the scene sizes, the folders,
 * the sounds and the wait view before any activity starts.
 */
public class App extends Application {
    // Screens clear the stack above them; dialogs stay out of the history.
    private static final int FLAGS_SCREEN = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
    private static final int FLAGS_DIALOG = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION;

    /**
     * Folders relative to Serializ's app path.
     */
    public static final String folderSave = "save";
    public static final String folderPreview = "preview";
    /**
     * Key of the image-search service; a setting read from the resources.
     */
    public static String PixabayApiKey;

    /**
     * Built once in onCreate and shared by all callers; screens carry FLAGS_SCREEN and dialogs
     * FLAGS_DIALOG.
     */
    public static Intent intentMenu;
    public static Intent intentSelectPixabay;
    public static Intent intentSelectLocal;
    public static Intent intentSelectSave;
    public static Intent intentSettings;
    public static Intent intentGame;
    public static Intent intentDialogOptions;
    public static Intent intentDialogLike;
    public static Intent intentDialogOffline;
    public static Intent intentDialogError;
    public static Intent intentDialogPause;
    public static Intent intentDialogSuccess;
    public static Intent intentDialogRewarded;
    public static Intent intentDialogCategory;

    /**
     * Set at the start of onCreate; get() returns it and gives null before that.
     */
    private static App app;

    public final String SKU_ADS_OFF = "sku_ads_off";
    private Billing billing;

    public static App get() {
        return app;
    }

    public Billing getBilling() {
        return billing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // One Billing per application, handed out through getBilling.
        billing = new Billing(this);
        // Kept static and non-final, so it can be reassigned later, as Device.pixabay does in
        // tests.
        PixabayApiKey = getString(R.string.pixabay_api_key);

        // With CLEAR_TOP, starting a screen that is already in the task finishes the activities
        // above it instead of stacking a second copy.
        intentMenu = screen(ActivityMenu.class);
        intentSelectPixabay = screen(ActivitySelect.class);
        intentSelectLocal = screen(ActivitySelectLocal.class);
        intentSelectSave = screen(ActivitySelectSave.class);
        intentSettings = screen(ActivitySettings.class);
        intentGame = screen(ActivityGame.class);
        // With NO_HISTORY, a dialog activity is finished as soon as the user leaves it for another
        // activity.
        intentDialogOptions = dialog(ActivityDialogOptions.class);
        intentDialogLike = dialog(ActivityDialogLike.class);
        intentDialogOffline = dialog(ActivityDialogOffline.class);
        intentDialogError = dialog(ActivityDialogError.class);
        intentDialogPause = dialog(ActivityDialogPause.class);
        intentDialogSuccess = dialog(ActivityDialogSuccess.class);
        intentDialogRewarded = dialog(ActivityDialogRewarded.class);
        intentDialogCategory = dialog(ActivityDialogCategory.class);

        ScenaParametr.initRes(this);
        Serializ.getInstance().init(this, new String[]{folderSave, folderPreview});

        // Audio reads its stored states through Serializ, so it comes after it.
        Audio.getInstance().init(this, Serializ.getInstance().getRawUri(R.raw.puzzle_menu_theme));
        // Each key is paired with a sound name; up and rotate share rotate4.
        HashMap<String, String> sounds = new HashMap<>();
        sounds.put("click", "click2");
        sounds.put("up", "rotate4");
        sounds.put("down", "stick6");
        sounds.put("stick", "stick3");
        sounds.put("rotate", "rotate4");
        sounds.put("fold", "_sound_fold");
        Audio.getInstance().loadSounds(sounds);

        // Registers the factory that ActivitySceneBase is given for wait views; here it builds a
        // ScenaPleaseWaitPuzzle for the asking scene.
        ActivitySceneBase.setCreatorPlaseWait(new ActivitySceneBase.CreatorPlaseWait() {
            @Override
            public ViewPleaseWait getPleaseView(ActivitySceneBase sceneBase) {
                return new ScenaPleaseWaitPuzzle(sceneBase);
            }
        });
    }

    /**
     * An explicit intent to this app's activity; setFlags replaces any earlier flags with
     * FLAGS_SCREEN.
     */
    private Intent screen(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(FLAGS_SCREEN);
        return intent;
    }

    /**
     * Same as screen(), but with FLAGS_DIALOG.
     */
    private Intent dialog(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(FLAGS_DIALOG);
        return intent;
    }
}
