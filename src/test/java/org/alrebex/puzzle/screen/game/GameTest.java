/*
 * Runs the game screen end to end with Robolectric, using GameDriver. Each test starts the app,
 * generates a picture, opens its settings at the fewest pieces and runs the game. The test then
 * drags pieces, taps buttons and turns pieces with two fingers at screen coordinates. onScreen and
 * place convert between tray coordinates and the screen. carry waits for the slide animation
 * thread to end before anything reads a piece's position. Dialogs are reached by waiting for their
 * activity to be in front before reading their view. The last tests check the saved game files and
 * the share intent the program sends out.
 */
package org.alrebex.puzzle.screen.game;

import static org.alrebex.puzzle.screen.game.GameDriver.carry;
import static org.alrebex.puzzle.screen.game.GameDriver.inTray;
import static org.alrebex.puzzle.screen.game.GameDriver.onScreen;
import static org.alrebex.puzzle.screen.game.GameDriver.openGame;
import static org.alrebex.puzzle.screen.game.GameDriver.picture;
import static org.alrebex.puzzle.screen.game.GameDriver.place;
import static org.alrebex.puzzle.screen.game.GameDriver.tap;
import static org.alrebex.puzzle.screen.game.GameDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.Device;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.basis.PuzzleNative;
import org.alrebex.puzzle.screen.ActivityDialogOffline;
import org.alrebex.puzzle.screen.ViewDialogOffline;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.serializ.PuzzleSave;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    @Test
    public void piecesDraggedToTheirPlacesStickToTheirNeighbours() throws Exception {
        Device device = Device.start();
        // The picture's colour base is 0x204080 and rotation is off.
        Puzzle puzzle = openGame(device, picture("a", "pic.jpg", 0x204080), false).getPuzzle();
        device.savePng("game");

        PuzzleElement stuck = null;
        // Pieces are placed one by one until one joins; the first ones placed may have no placed
        // neighbour yet.
        while (stuck == null) {
            // inTray counts only tray pieces whose screen y lies between 40 and 680; null there
            // means none are visible, and the assertion fails.
            PuzzleElement piece = inTray(puzzle, 0);
            assertNotNull("a piece stuck before the tray emptied", piece);
            float[] to = place(puzzle, piece);
            carry(device, puzzle, piece, to);
            assertFalse(puzzle.getPuzzleManager().inManager(piece));
            // After the slide, the piece must rest within one pixel of its cell centre.
            assertEquals(to[0], onScreen(puzzle, piece)[0], 1);
            assertEquals(to[1], onScreen(puzzle, piece)[1], 1);
            if (piece.getPNative().isStick())
                stuck = piece;
        }
        // it joined a neighbour that lay at its place: both are in one group
        PuzzleNative sides = stuck.getPNative();
        // Both arrays are in left, top, right, bottom order, so index k pairs a neighbour with its
        // join flag.
        PuzzleElement[] neighbours = {sides.PaslL, sides.PaslT, sides.PaslR, sides.PaslB};
        boolean[] joined = {sides.StickL, sides.StickT, sides.StickR, sides.StickB};
        int count = 0;
        for (int k = 0; k < 4; k++) {
            // A border piece has null on its outer sides, and those sides are skipped.
            if (joined[k] && neighbours[k] != null) {
                count++;
                assertTrue(neighbours[k].getPNative().isStick());
                assertEquals(stuck.NSynhr, neighbours[k].NSynhr);
            }
        }
        // At least one side must have joined.
        assertTrue(count > 0);
    }

    @Test
    public void twoFingersTurnAPieceWhenRotationIsOn() throws Exception {
        Device device = Device.start();
        Puzzle puzzle = openGame(device, picture("a", "pic.jpg", 0x204080), true).getPuzzle();
        assertTrue(puzzle.isRotateElement());

        PuzzleElement piece = inTray(puzzle, 0);
        float before = piece.getRotate();
        float[] at = onScreen(puzzle, piece);
        device.turn(at[0], at[1], at[0] - 200, at[1], 30);
        // the piece turns twice as far as the finger
        assertEquals(0, Math.IEEEremainder(piece.getRotate() - before - 60, 360), 2);
    }

    @Test
    public void previewButtonHidesAndShowsThePicture() throws Exception {
        Device device = Device.start();
        ViewGame game = openGame(device, picture("a", "pic.jpg", 0xc04020), false);
        // A fixed point where the preview picture shows, sampled before any tap.
        int shown = device.screenshot().getPixel(640, 360);

        tap(device, game.getButtonModel());
        int hidden = device.screenshot().getPixel(640, 360);
        assertNotEquals(shown, hidden);
        tap(device, game.getButtonModel());
        // A second tap brings back exactly the same pixel.
        assertEquals(shown, device.screenshot().getPixel(640, 360));
    }

    @Test
    public void hintsCountDownThenTheRewardedAdGivesTenMore() throws Exception {
        Device device = Device.start();
        ViewGame game = openGame(device, picture("a", "pic.jpg", 0x204080), false);
        Puzzle puzzle = game.getPuzzle();
        assertEquals(3, puzzle.getHelpCount());
        // The n-th visible piece is used each time, so every hint goes to a piece not yet hinted.
        for (int n = 0; n < 3; n++) {
            tap(device, game.getButtonHelp());
            assertTrue(puzzle.isHelp());
            PuzzleElement piece = inTray(puzzle, n);
            float[] at = onScreen(puzzle, piece);
            tap(device, at[0], at[1]);
            assertTrue(piece.isHelped());
            // The count drops 2, 1, 0.
            assertEquals(2 - n, puzzle.getHelpCount());
            assertFalse(puzzle.isHelp());
        }
        device.savePng("game_hint");

        // none left: offline there is only the offline dialog
        ConnectivityManager network = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the test can switch the network back on later.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(device, game.getButtonHelp());
        device.top(ActivityDialogOffline.class);
        tap(device, view(device, ViewDialogOffline.class).getButtonClose());
        device.top(ActivityGame.class);
        assertEquals(0, puzzle.getHelpCount());
        // With no hints left and no ad taken, the help button stays switched off.
        assertFalse(game.getButtonHelp().isSwitched());

        // online the ad is offered; played to its end it gives ten hints
        shadowOf(network).setActiveNetworkInfo(online);
        tap(device, game.getButtonHelp());
        device.top(ActivityDialogRewarded.class);
        tap(device, view(device, ViewDialogRewarded.class).getButtonPlay());
        device.top(ActivityGame.class);
        // Ten hints are added to zero by the ad played to its end.
        assertEquals(10, puzzle.getHelpCount());
        assertFalse(game.getButtonHelp().isSwitched());
    }

    @Test
    public void pauseDialogSwitchesSoundFingerAndLeaves() throws Exception {
        Device device = Device.start();
        ViewGame game = openGame(device, picture("a", "pic.jpg", 0x204080), false);
        Puzzle puzzle = game.getPuzzle();

        tap(device, game.getButtonPause());
        device.top(ActivityDialogPause.class);
        device.savePng("pause");
        ViewDialogPause pause = view(device, ViewDialogPause.class);
        tap(device, pause.getButtonMelody());
        tap(device, pause.getButtonSound());
        assertFalse(Audio.getInstance().getStateMelody());
        // Both taps turned the melody and the sound off in Audio.
        assertFalse(Audio.getInstance().getStateSound());
        tap(device, pause.getButtonClose());
        device.top(ActivityGame.class);

        // melody back on in a new dialog: the closed one no longer follows Audio
        tap(device, game.getButtonPause());
        device.top(ActivityDialogPause.class);
        ViewDialogPause again = view(device, ViewDialogPause.class);
        tap(device, again.getButtonMelody());
        assertFalse(again.getButtonMelody().isSwitched());
        // The closed dialog's button still shows the state it had when it closed.
        assertTrue(pause.getButtonMelody().isSwitched());
        tap(device, again.getButtonClose());
        device.top(ActivityGame.class);

        // ads-off is not paid for: the dialog just closes, and ads stay on
        tap(device, game.getButtonPause());
        tap(device, view(device, ViewDialogPause.class).getButtonAds());
        // A ready interstitial means ads are still on after the dialog closed.
        assertTrue(device.top(ActivityGame.class).isReadyInterstitial());

        // finger "up": a carried piece rides above the finger (when there is room above it: not
        // the piece at the top of the screen)
        tap(device, game.getButtonPause());
        tap(device, view(device, ViewDialogPause.class).getButtonUpDown());
        device.top(ActivityGame.class);
        assertTrue(puzzle.isUpElement());
        PuzzleElement piece = inTray(puzzle, 1);
        carry(device, puzzle, piece, new float[]{250, 600});
        assertEquals(250, onScreen(puzzle, piece)[0], 12);
        // The piece rests about 60 pixels above where the finger stopped (600 → 540), within 12
        // pixels.
        assertEquals(540, onScreen(puzzle, piece)[1], 12);

        tap(device, game.getButtonPause());
        tap(device, view(device, ViewDialogPause.class).getButtonExit());
        device.waitFor(ActivityMenu.class);
    }

    @Test
    public void leavingTheGameSavesItAndItsPreview() throws Exception {
        Device device = Device.start();
        Puzzle puzzle = openGame(device, picture("a", "pic.jpg", 0x204080), false).getPuzzle();
        PuzzleElement piece = inTray(puzzle, 0);
        carry(device, puzzle, piece, place(puzzle, piece));
        // Read before leaving, to compare with the url in the save.
        String url = device.top().getIntent().getStringExtra("url");

        device.back();
        device.waitFor(ActivityMenu.class);
        // Only files whose names start with "puzzle " count as saves.
        File[] saves = new File(Serializ.getInstance().getPathApp(), App.folderSave).listFiles((dir, name) -> name.startsWith("puzzle "));
        assertEquals(2, saves.length);
        // The preview and the game share one base name; after sorting, ".prv" comes before ".pzl"
        // because 'r' < 'z'.
        Arrays.sort(saves);
        assertTrue(saves[1].getName().endsWith(".pzl"));
        assertEquals(saves[0].getName().replace(".prv", ".pzl"), saves[1].getName());
        PuzzleSave save = (PuzzleSave) Serializ.getInstance().load(saves[1].getPath());
        assertEquals(url, save.getLargeURL());
        assertEquals("file:" + saves[0].getPath(), save.getPreviewURL());
        assertEquals(4, save.getLevel());
        // Level 4 saves all 25 pieces.
        assertEquals(25, save.elementsSave.size());
        byte[] preview = Files.readAllBytes(saves[0].toPath());
        // The preview file must decode as an image.
        assertNotNull(BitmapFactory.decodeByteArray(preview, 0, preview.length));
    }

    @Test
    public void solvedPuzzleShowsSuccessSharesAndGoesOn() throws Exception {
        Device.pictures(0);
        Device device = Device.start();
        Puzzle puzzle = openGame(device, picture("a", "pic.jpg", 0x204080), false).getPuzzle();
        // Repeats until no piece is visible in the tray.
        for (PuzzleElement piece = inTray(puzzle, 0); piece != null; piece = inTray(puzzle, 0))
            carry(device, puzzle, piece, place(puzzle, piece));
        device.waitFor(ActivityDialogSuccess.class);
        // The fireworks must be running while the success dialog shows.
        assertTrue(fireworks());
        device.savePng("success");

        ViewDialogSuccess success = view(device, ViewDialogSuccess.class);
        tap(device, success.getButtonShare());
        // The last intent that left the program is the one the share tap sent.
        Intent chooser = device.external.get(device.external.size() - 1).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the puzzle_assemble_param2 string with 25 pieces, followed by the store
        // link.
        assertEquals(App.get().getString(R.string.puzzle_assemble_param2, "25")
                + " https://play.google.com/store/apps/dev?id=DEVELOPER_ID", send.getStringExtra(Intent.EXTRA_TEXT));
        // the solved picture, saved in the media store
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = App.get().getContentResolver().openInputStream(shared)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        tap(device, success.getButtonNext());
        device.waitFor(ActivityMenu.class);
        // After Next, the fireworks thread has ended.
        assertFalse(fireworks());
    }

    private static boolean fireworks() {
        // Looks among all live threads for one with the fireworks name.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("_2DParticlesFireworks") && thread.isAlive())
                return true;
        return false;
    }
}
