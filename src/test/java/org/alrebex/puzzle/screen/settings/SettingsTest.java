/*
 * Checks the settings screen a picture URL opens, using the GameDriver helpers: how the preview is
 * cut for each level, the extras the Run button sends to the game, one error dialog for each
 * picture that cannot be loaded, a web picture served from a cached copy, and two local pictures
 * that share a file name. device.stack counts the open activities, so its size tells which screens
 * are still up.
 */
package org.alrebex.puzzle.screen.settings;

import static org.alrebex.puzzle.screen.game.GameDriver.openGame;
import static org.alrebex.puzzle.screen.game.GameDriver.openSettings;
import static org.alrebex.puzzle.screen.game.GameDriver.picture;
import static org.alrebex.puzzle.screen.game.GameDriver.shown;
import static org.alrebex.puzzle.screen.game.GameDriver.startSettings;
import static org.alrebex.puzzle.screen.game.GameDriver.tap;
import static org.alrebex.puzzle.screen.game.GameDriver.until;
import static org.alrebex.puzzle.screen.game.GameDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.alrebex.base.io.Serializ;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.Device;
import org.alrebex.puzzle.screen.ActivityDialogError;
import org.alrebex.puzzle.screen.ViewDialogError;
import org.alrebex.puzzle.screen.game.ActivityGame;
import org.alrebex.puzzle.screen.game.ViewGame;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Test
    public void settingsShowThePictureCutForTheLevelAndRunTheGame() throws Exception {
        Device device = Device.start();
        File picture = picture("a", "pic.jpg", 0x204080);
        ViewSettings settings = openSettings(device, picture);
        // Before the level is changed, the preview is cut into 121 pieces.
        assertEquals("121", settings.getPuzzleModel().getPuzzleMaker().getStringCountElements());
        device.savePng("settings");

        // The seek bar's x is its centre, so centre − half width + 5 taps just inside its left
        // end, which gives level 4 and 25 pieces.
        tap(device, settings.getSeekBar().getX() - settings.getSeekBar().getWidth() * 0.5f + 5, settings.getSeekBar().getY());
        until(device, "the preview cut for level 4",
                () -> settings.getPuzzleModel().getPuzzleMaker().getStringCountElements().equals("25"));
        tap(device, settings.getButtonRotateOn());
        tap(device, settings.getButtonRun());
        device.waitFor(ActivityGame.class);
        Intent intent = device.top().getIntent();
        // The picture is cached in the save folder under its path with every '/' turned into '_',
        // e.g. a path "a/pic.jpg" is stored as "a_pic.jpg".
        String cached = Serializ.getInstance().getPathAppSeparator() + App.folderSave + "/" + picture.getPath().replace('/', '_');
        assertEquals("file:" + cached, intent.getStringExtra("url"));
        assertTrue(new File(cached).exists());
        assertEquals(4, intent.getIntExtra("level", 0));
        assertTrue(intent.getBooleanExtra("rotate", false));
        // The settings screen closes when it hands over, leaving only the menu and the game.
        assertEquals(2, device.stack.size());

        ViewGame game = shown(device, ViewGame.class);
        // All 25 pieces of level 4 start in the strip.
        assertEquals(25, game.getPuzzle().getPuzzleManager().getElements().size());
        assertTrue(game.getPuzzle().isRotateElement());
    }

    @Test
    public void picturesThatCannotBeLoadedOpenOneErrorDialogEach() throws Exception {
        Device device = Device.start();
        // a file that is not there (read as a file), a server that does not answer (over https)
        for (String url : new String[]{"file:/sdcard/DCIM/none.jpg", unansweredPictureUrl()}) {
            startSettings(device, url);
            device.waitFor(ActivityDialogError.class);
            // The extra second gives a second dialog time to appear; the count of three shows
            // there is only one.
            device.settle(1000);
            assertEquals(url, 3, device.stack.size());

            tap(device, view(device, ViewDialogError.class).getButtonClose());
            device.waitFor(ActivityMenu.class);
            // Close brings back the menu alone, so the next URL starts from the same state.
            assertEquals(1, device.stack.size());
        }
    }

    @Test
    public void aPictureFromTheWebSavedBeforeOpensFromItsCopyWithoutTheServer() throws Exception {
        Device device = Device.start();
        Bitmap saved = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.BLUE);
        // "_pic.jpg" is the cached name the rule above gives the URL path "/pic.jpg", so the
        // settings screen finds this copy and never needs the server.
        Serializ.getInstance().saveImage(saved, App.folderSave + "/_pic.jpg");
        startSettings(device, unansweredPictureUrl());
        device.waitFor(ActivitySettings.class);
        assertNotNull(shown(device, ViewSettings.class));
        device.settle(1000);
        // Only the menu and the settings screen are open: no error dialog.
        assertEquals("no error dialog", 2, device.stack.size());
    }

    @Test
    public void aPictureNamedLikeAnEarlierOneIsTheOneThatIsPlayed() throws Exception {
        Device device = Device.start();
        // A red "a/pic.jpg" is opened and left; the blue "b/pic.jpg" with the same file name must
        // not be swapped for it.
        tap(device, openSettings(device, picture("a", "pic.jpg", Color.RED)).getButtonBack());
        Bitmap played = openGame(device, picture("b", "pic.jpg", Color.BLUE), false)
                .getPuzzle().getPuzzleMaker().getBitmap();
        int pixel = played.getPixel(2, 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    /** A picture on this machine at a port where nothing answers. */
    private static String unansweredPictureUrl() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes on return, so nothing listens
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "https://127.0.0.1:" + socket.getLocalPort() + "/pic.jpg";
        }
    }
}
