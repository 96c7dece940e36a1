/*
 * Exercises the main menu and its dialogs on a simulated device. startMenu starts the program and
 * stores the device and the menu view in fields that every helper relies on, so it must run first
 * in each test. Buttons are tapped at their screen coordinates. Outcomes are read from the
 * device's activity stack, its list of external starts, shared preferences, the settings saved in
 * Serializ, and the Audio singleton's private players, which are reached through reflection.
 * Network state is set through Robolectric's ConnectivityManager shadow before the action that
 * reads it.
 */
package org.alrebex.puzzle;

import static org.alrebex.puzzle.Device.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.puzzle.screen.ActivityDialogError;
import org.alrebex.puzzle.screen.ActivityDialogOffline;
import org.alrebex.puzzle.screen.ViewDialogError;
import org.alrebex.puzzle.screen.ViewDialogOffline;
import org.alrebex.puzzle.screen.menu.ActivityDialogLike;
import org.alrebex.puzzle.screen.menu.ActivityDialogOptions;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.menu.ViewDialogLike;
import org.alrebex.puzzle.screen.menu.ViewDialogOptions;
import org.alrebex.puzzle.screen.menu.ViewMenu;
import org.alrebex.puzzle.screen.select.pixabay.ActivitySelect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main menu's buttons and its small dialogs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    /**
     * The store page expected from both the rate button and a yes in the like dialog.
     */
    private static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=org.alrebex.puzzle";

    /**
     * Set by startMenu and null until then, so any helper that taps or waits must come after it.
     */
    private Device device;
    private ViewMenu menuView;

    private ActivityMenu startMenu() {
        device = Device.start();
        ActivityMenu menu = device.waitFor(ActivityMenu.class);
        // The menu's own view is found in its window so that its buttons' coordinates can be
        // tapped.
        menuView = find(menu.getWindow().getDecorView(), ViewMenu.class);
        return menu;
    }

    private <T extends View> T view(Class<? extends Activity> activity, Class<T> type) {
        // Waits for the given activity to be in front, then searches its window once; it returns
        // null if the view is not there yet, with no further waiting.
        return find(device.waitFor(activity).getWindow().getDecorView(), type);
    }


    private void tap(BmpButton button) {
        device.tap(button.getX(), button.getY());
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a disconnected Wi-Fi network the active one, so connectivity checks made after
        // this call see no connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private static boolean isComment() {
        // Reads the flag that the rating paths set; it is false when it was never written.
        return App.get().getSharedPreferences("COMMENT", Context.MODE_PRIVATE).getBoolean("isComment", false);
    }

    private List<String> pagesOpened() {
        List<String> pages = new ArrayList<>();
        for (ShadowActivity.IntentForResult opened : device.external) {
            // Every external start in these tests must be a VIEW intent, and anything else fails
            // here rather than being skipped.
            assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
            pages.add(opened.intent.getDataString());
        }
        return pages;
    }

    private static Object audioField(String name) throws Exception {
        // Reads a private field of the Audio singleton, so renaming playerMelody or playerSound
        // makes these helpers throw NoSuchFieldException.
        Field field = Audio.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Audio.getInstance());
    }

    private static MediaPlayer melody() throws Exception {
        return (MediaPlayer) audioField("playerMelody");
    }

    private static SoundPool sounds() throws Exception {
        return (SoundPool) audioField("playerSound");
    }

    /** The raw resource behind a theme's URI, read through the content resolver as MediaPlayer does. */
    private static void assertRawTheme(int raw) throws Exception {
        // Reads the Serializ URI through the content resolver and compares every byte with the raw
        // resource. It then requires that same URI to be the melody player's current data source.
        Uri uri = Serializ.getInstance().getRawUri(raw);
        try (InputStream played = App.get().getContentResolver().openInputStream(uri);
             InputStream resource = App.get().getResources().openRawResource(raw)) {
            assertTrue(Arrays.equals(resource.readAllBytes(), played.readAllBytes()));
        }
        assertEquals(DataSource.toDataSource(App.get(), uri), shadowOf(melody()).getDataSource());
    }

    @Test
    public void newPuzzleOnlineOpensImageSearch() {
        Device.pixabay();
        startMenu();
        tap(menuView.getButtonPixabay());
        Intent intent = device.waitFor(ActivitySelect.class).getIntent();
        // The search screen gets an empty banner extra and TOP gravity; because getIntExtra
        // defaults to 0, a missing gravity extra fails.
        assertEquals("", intent.getStringExtra("banner"));
        assertEquals(Gravity.TOP, intent.getIntExtra("gravity", 0));
    }

    @Test
    public void offlineNewPuzzleShowsOfflineDialogAndBackLeavesWithoutAsking() {
        startMenu();
        offline();
        // Offline, the second search button opens the offline dialog instead of the search screen.
        tap(menuView.getButtonPixabay2());
        ViewDialogOffline dialog = view(ActivityDialogOffline.class, ViewDialogOffline.class);
        device.savePng("menu_offline");
        tap(dialog.getButtonClose());
        device.waitFor(ActivityMenu.class);
        assertEquals(1, device.stack.size());

        // Back from the menu then empties the stack at once, showing no like dialog while offline.
        device.back();
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void optionsSwitchMelodyAndSoundAndKeepThemAcrossRestart() throws Exception {
        startMenu();
        tap(menuView.getButtonOptions());
        ViewDialogOptions options = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        device.savePng("menu_options");
        // The menu theme is playing before the switches are touched.
        assertTrue(melody().isPlaying());

        tap(options.getButtonMelody());
        tap(options.getButtonSound());
        assertFalse(melody().isPlaying());
        // Played sounds are cleared after the two taps, so the check below sees only what Close
        // played.
        shadowOf(sounds()).clearPlayed();
        tap(options.getButtonClose());
        device.waitFor(ActivityMenu.class);
        assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.click2));
        // The default of true makes a missing key fail, so the off states must have been saved.
        assertFalse(Serializ.getInstance().loadContext("melody_on", true));
        assertFalse(Serializ.getInstance().loadContext("sound_on", true));

        // Leave the program (the like dialog's Close also finishes the menu) and start it again.
        device.back();
        tap(view(ActivityDialogLike.class, ViewDialogLike.class).getButtonClose());
        assertTrue(device.stack.isEmpty());
        startMenu();
        // After the restart, the saved state keeps the melody silent. Both switches show as
        // switched, which here marks a sound that is turned off.
        assertFalse(melody().isPlaying());
        tap(menuView.getButtonOptions());
        options = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        device.savePng("menu_options_off");
        assertTrue(options.getButtonMelody().isSwitched());
        assertTrue(options.getButtonSound().isSwitched());
    }

    @Test
    public void aClosedOptionsDialogNoLongerFollowsTheSwitches() {
        startMenu();
        tap(menuView.getButtonOptions());
        ViewDialogOptions closed = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        tap(closed.getButtonClose());
        device.waitFor(ActivityMenu.class);
        tap(menuView.getButtonOptions());
        ViewDialogOptions options = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        tap(options.getButtonMelody());
        assertTrue(options.getButtonMelody().isSwitched());
        // The first dialog's view was kept after it closed, and its melody switch stays as it was
        // while the new dialog's switch changes.
        assertFalse(closed.getButtonMelody().isSwitched());
    }

    @Test
    public void adsOffPurchaseAnswersUnpaid() {
        startMenu();
        tap(menuView.getButtonOptions());
        ViewDialogOptions options = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        // Captured before the tap, because the menu is on top again once the dialog finishes.
        Activity dialog = device.top();
        assertTrue(options.getButtonAds().isVisible());
        tap(options.getButtonAds());
        device.waitFor(ActivityMenu.class);
        assertEquals(1, device.stack.size());
        // With no purchase made, the ads dialog finishes with RESULT_CANCELED and leaves only the
        // menu.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void adsButtonHiddenWhenOwned() {
        startMenu();
        // The purchase is recorded before the options dialog opens, so the dialog sees it.
        App.get().getBilling().setPurchased(App.get().SKU_ADS_OFF, true);
        tap(menuView.getButtonOptions());
        ViewDialogOptions options = view(ActivityDialogOptions.class, ViewDialogOptions.class);
        device.savePng("menu_options_owned");
        assertFalse(options.getButtonAds().isVisible());
    }

    @Test
    public void exitOnlineAsksForRatingAndYesOpensStorePage() {
        startMenu();
        tap(menuView.getButtonExit());
        ViewDialogLike like = view(ActivityDialogLike.class, ViewDialogLike.class);
        device.savePng("menu_like");
        // Yes sets the comment flag, opens the store page as the only external start, and finishes
        // the menu.
        tap(like.getButtonYes());
        assertTrue(isComment());
        assertEquals(Arrays.asList(PLAY_PAGE), pagesOpened());
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void backOnlineAsksForRatingAndNoFinishes() {
        startMenu();
        device.back();
        // No leaves the flag unset, opens nothing, and still finishes.
        tap(view(ActivityDialogLike.class, ViewDialogLike.class).getButtonNo());
        assertFalse(isComment());
        assertTrue(device.external.isEmpty());
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void rateOpensStorePageAndExitThenLeavesWithoutAsking() {
        startMenu();
        // The rate button sets the flag and opens the store page; once the flag is set, Exit
        // finishes at once with no like dialog.
        tap(menuView.getButtorGameRate());
        assertTrue(isComment());
        assertEquals(Arrays.asList(PLAY_PAGE), pagesOpened());
        tap(menuView.getButtonExit());
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void socialAndOurGamesButtonsOpenTheirPages() {
        startMenu();
        // Each button opens its page through a VIEW intent, in tap order; none of them sets the
        // comment flag, and the menu stays in front.
        for (BmpButton button : Arrays.asList(menuView.getButtonFB(), menuView.getButtonVK(), menuView.getButtonOK(),
                menuView.getButtonInst(), menuView.getButtonGameOur()))
            tap(button);
        assertEquals(Arrays.asList("https://www.facebook.com/examplestudio/", "https://vk.com/examplestudio",
                "https://ok.ru/examplestudio", "https://www.instagram.com/examplestudio/",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), pagesOpened());
        assertFalse(isComment());
        device.waitFor(ActivityMenu.class);
    }

    @Test
    public void errorDialogCloseReturnsResult10ToCaller() {
        ActivityMenu menu = startMenu();
        // Started as its callers start it: a clone of App's intent, for a result with request code 1.
        menu.startActivityForResult((Intent) App.intentDialogError.clone(), 1);
        ViewDialogError error = view(ActivityDialogError.class, ViewDialogError.class);
        // Captured before Close, because the dialog finishes and the stack empties after it.
        Activity dialog = device.top();
        device.savePng("menu_error");
        tap(error.getButtonClose());
        assertEquals(10, shadowOf(dialog).getResultCode());
        // The menu finishes on CodResExit from request code 1.
        assertTrue(menu.isFinishing());
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void menuPlaysItsThemeAndButtonsClick() throws Exception {
        startMenu();
        // The menu starts its theme at once, and assertRawTheme checks that it is this raw
        // resource.
        assertTrue(melody().isPlaying());
        assertRawTheme(R.raw.puzzle_menu_theme);
        tap(menuView.getButtonOptions());
        // A button tap plays click2 through the sound pool.
        assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.click2));
    }

    @Test
    public void appSoundKeysAndGameThemePlayFromRawResources() throws Exception {
        startMenu();
        // Each pair is a sound key and the raw resource name it must play; up and rotate share
        // rotate4.
        String[][] keys = {{"click", "click2"}, {"up", "rotate4"}, {"down", "stick6"}, {"stick", "stick3"},
                {"rotate", "rotate4"}, {"fold", "_sound_fold"}};
        for (String[] key : keys) {
            int raw = App.get().getResources().getIdentifier(key[1], "raw", App.get().getPackageName());
            // getIdentifier returns 0 for an unknown name, so a missing resource fails here with
            // its name as the message.
            assertTrue(key[1], raw != 0);
            // Clearing before each key means a pass shows that this key played its own resource.
            shadowOf(sounds()).clearPlayed();
            Audio.getInstance().playSound(key[0]);
            assertTrue(key[0], shadowOf(sounds()).wasResourcePlayed(raw));
        }
        // As the game screen asks for its theme when it comes to the front.
        Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_game_theme), false, true);
        // The melody player now runs the game theme, which is checked byte for byte like the menu
        // theme.
        assertTrue(melody().isPlaying());
        assertRawTheme(R.raw.puzzle_game_theme);
    }
}
