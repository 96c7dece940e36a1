/*
 * Checks the Continue screen by playing real games under Robolectric so that the game writes its
 * own saves into the save folder, then opening that screen from the menu. play starts a game with
 * an intent built like the settings screen's, can drag one piece onto the board, and presses back
 * so the game saves and the menu returns. openContinue taps the menu's Continue button and waits
 * until ViewSelectSave is shown. tap and longTap turn a cell of a scene manager into screen
 * coordinates. Each test starts its own Device and calls play before openContinue, so the files
 * exist when the list is shown.
 */
package org.alrebex.puzzle.screen.select.save;

import static org.alrebex.puzzle.Device.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.Device;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.basis.PuzzleManager;
import org.alrebex.puzzle.screen.game.ActivityGame;
import org.alrebex.puzzle.screen.game.ViewGame;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.menu.ViewMenu;
import org.alrebex.puzzle.serializ.PuzzleSave;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Menu → Continue: the saves that the game wrote when it was left, in pages of 20; a click
 * resumes one, a long click offers open and delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectSaveTest {

    @Test
    public void listsSavesTwentyPerPage() throws Exception {
        Device device = Device.start();
        device.waitFor(ActivityMenu.class);
        // One play leaves exactly one .pzl in the folder, which the loop below copies.
        play(device, picture(), false);
        // 20 more saves: copies of the one the game wrote, named as the game names them
        File folder = folderSave();
        // The filter skips picture.jpg, which shares the folder, so index 0 is the single save the
        // game wrote.
        File pzl = folder.listFiles((dir, name) -> name.endsWith(".pzl"))[0];
        // The seconds field keeps the 20 names apart, e.g. i = 5 gives "puzzle 2020-01-01
        // 00-00-05.pzl"; Files.copy would throw if a name already existed.
        for (int i = 1; i <= 20; i++)
            Files.copy(pzl.toPath(), new File(folder, String.format("puzzle 2020-01-01 00-00-%02d.pzl", i)).toPath());

        ViewSelectSave view = openContinue(device);
        device.savePng("saves-page1");
        // 21 saves in pages of 20: the first page holds 20 cells and there are two page buttons.
        assertEquals(20, view.getManagerImage().getCountObject());
        assertEquals(2, view.getManagerPage().getCountObject());

        // Page button 1 opens the second page, which holds the 21 − 20 = 1 remaining save.
        tap(device, view.getManagerPage(), 1);
        device.savePng("saves-page2");
        assertEquals(1, view.getManagerImage().getCountObject());
    }

    @Test
    public void clickResumesWithPiecesWhereLeft() {
        Device device = Device.start();
        device.waitFor(ActivityMenu.class);
        PuzzleElement moved = play(device, picture(), true);
        // The position is read before leaving, because resuming builds new element objects.
        float x = moved.getX(), y = moved.getY();

        ViewSelectSave view = openContinue(device);
        assertEquals(1, view.getManagerImage().getCountObject());
        tap(device, view.getManagerImage(), 0);
        Puzzle puzzle = loaded(device).getPuzzle();
        device.settle(600);
        device.savePng("saves-resumed");

        // The resumed puzzle holds different objects, so the moved piece is matched by NSerial.
        PuzzleElement resumed = null;
        for (PuzzleElement element : puzzle.getPuzzleMaker().getElements())
            if (element.NSerial == moved.NSerial)
                resumed = element;
        // A piece outside the strip's manager lies on the board, where it was dropped.
        assertFalse(puzzle.getPuzzleManager().inManager(resumed));
        assertEquals(x, resumed.getX(), 0.01f);
        assertEquals(y, resumed.getY(), 0.01f);
    }

    @Test
    public void longClickDeletesSaveAndPreview() {
        Device device = Device.start();
        device.waitFor(ActivityMenu.class);
        play(device, picture(), false);

        ViewSelectSave view = openContinue(device);
        longTap(device, view.getManagerImage(), 0);
        // The long tap shows a list dialog, and ShadowDialog hands back the most recently shown
        // one.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView items = menu.getListView();
        assertEquals("Open", items.getAdapter().getItem(0).toString());
        assertEquals("Delete", items.getAdapter().getItem(1).toString());
        // Position 1 is "Delete", as the assertions above check.
        items.performItemClick(items.getChildAt(1), 1, items.getAdapter().getItemId(1));
        device.settle(1000);

        assertEquals(0, view.getManagerImage().getCountObject());
        // The preview (.prv) must go along with the .pzl.
        assertEquals(0, folderSave().listFiles((dir, name) -> name.endsWith(".pzl") || name.endsWith(".prv")).length);
    }

    @Test
    public void deleteKeepsAnotherSaveOfThePicture() {
        Device device = Device.start();
        device.waitFor(ActivityMenu.class);
        File picture = picture();
        play(device, picture, false);
        // play sleeps one second after each game, so this second game of the same picture gets its
        // own save name.
        play(device, picture, false);

        ViewSelectSave view = openContinue(device);
        assertEquals(2, view.getManagerImage().getCountObject());
        longTap(device, view.getManagerImage(), 0);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(1), 1, items.getAdapter().getItemId(1));
        device.settle(1000);
        assertEquals(1, view.getManagerImage().getCountObject());

        // The save left after the delete must still open the game, so deleting one save of a
        // picture does not remove what the other needs.
        tap(device, view.getManagerImage(), 0);
        assertNotNull(loaded(device));
        assertTrue(device.top() instanceof ActivityGame);
    }

    @Test
    public void tagButtonListsOnlyTheSavesWithItsTag() {
        Device device = Device.start();
        device.waitFor(ActivityMenu.class);
        File picture = picture();
        // The tags reach the game through the intent's "tags" extra and are stored with the save.
        play(device, picture, false, "sea, boat");
        play(device, picture, false, "city");

        ViewSelectSave view = openContinue(device);
        ManagerObject<PuzzleSave> saves = view.getManagerImage();
        assertEquals(2, saves.getCountObject());
        // The list order is not assumed; the cell whose tag is "city" is picked either way.
        ManagerObjectElement<PuzzleSave> city = saves.getElements().get(0);
        if (!"city".equals(city.getObject().getTag()))
            city = saves.getElements().get(1);
        // its one tag button: the first third of the cell, 0.15 of its height down from the top
        device.tap(saves.getX() - saves.getOffsetHScale() + city.getX() + city.getWidth() / 6 - city.getOffsetHScale(),
                saves.getY() - saves.getOffsetVScale() + city.getY() + city.getHeight() * 0.15f - city.getOffsetVScale());
        device.settle(1000);
        // After the tag button is tapped, the list is cut down to the save that carries that tag.
        assertEquals(1, saves.getCountObject());
        assertEquals("city", saves.getElements().get(0).getObject().getTag());
    }

    private static File folderSave() {
        // Both the saves and the cached test picture live in this folder under the app's path.
        return new File(Serializ.getInstance().getPathApp(), App.folderSave);
    }

    /** A small JPEG where the settings screen caches the picture it hands to the game. */
    private static File picture() {
        // A 320×240 image of one flat colour, written as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        File file = new File(folderSave(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // The checked exception is wrapped, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Starts the game from the menu as the settings screen does, waits for the pieces, moves the
     * top piece of the strip onto the board if asked, and leaves with back, so the game saves.
     */
    private static PuzzleElement play(Device device, File picture, boolean move) {
        return play(device, picture, move, null);
    }

    private static PuzzleElement play(Device device, File picture, boolean move, String tags) {
        // The clone keeps the extras below off the shared App.intentGame.
        Intent intent = (Intent) App.intentGame.clone();
        // The three-argument play passes null, so the game gets no tags.
        intent.putExtra("tags", tags);
        intent.putExtra("interstitial", "");
        intent.putExtra("rewarded", "");
        intent.putExtra("banner", "");
        intent.putExtra("gravity", Gravity.TOP);
        intent.putExtra("url", "file:" + picture.getAbsolutePath());
        // At level 4 the settings test expects a cut of 25 pieces.
        intent.putExtra("level", 4);
        intent.putExtra("rotate", false);
        device.top().startActivity(intent);
        Puzzle puzzle = loaded(device).getPuzzle();
        PuzzleElement moved = null;
        if (move) {
            PuzzleManager strip = puzzle.getPuzzleManager();
            // The pieces are given time to settle in the strip before their positions are read.
            device.settle(1500);
            ScenaComponent first = strip.getElements().get(0);
            // The first strip piece is found on screen as puzzle position + strip position − strip
            // offset + piece position, then dropped at the puzzle's own position.
            device.drag(puzzle.getX() + strip.getX() - strip.getOffsetHScale() + first.getX(),
                    puzzle.getY() + strip.getY() - strip.getOffsetVScale() + first.getY(), puzzle.getX(), puzzle.getY());
            // Any piece no longer in the strip counts as moved; if there are several, the last one
            // in the list is kept.
            for (PuzzleElement element : puzzle.getPuzzleMaker().getElements())
                if (!strip.inManager(element))
                    moved = element;
            assertNotNull("no piece left the strip", moved);
        }
        // Leaving with back is what makes the game write the save; the menu has to be on top again
        // before the next step.
        device.back();
        device.top(ActivityMenu.class);
        // the next save gets a name of its own: the game names saves by the second
        SystemClock.sleep(1000);
        return moved;
    }

    private static ViewGame loaded(Device device) {
        return shown(device, ActivityGame.class, ViewGame.class);
    }

    /** Waits until this screen is in front and shows its scene (it loads it after a second). */
    private static <T extends View> T shown(Device device, Class<? extends Activity> screen, Class<T> scene) {
        long end = System.currentTimeMillis() + 10000;
        T view = null;
        // Because the check short-circuits, the scene is only searched for once the right activity
        // is in front; the loop polls in 100 ms steps until both hold or 10 s pass.
        while ((!screen.isInstance(device.top()) || (view = find(device.top().getWindow().getDecorView(), scene)) == null) && System.currentTimeMillis() < end)
            device.settle(100);
        // On timeout the message names the activity in front, to show where the flow went instead.
        assertNotNull(screen.getSimpleName() + " shows no " + scene.getSimpleName() + ", in front: " + device.top().getClass().getSimpleName(), view);
        return view;
    }

    private static ViewSelectSave openContinue(Device device) {
        ScenaComponent cont = find(device.top().getWindow().getDecorView(), ViewMenu.class).getButtonCont();
        device.tap(cont.getX(), cont.getY());
        ViewSelectSave view = shown(device, ActivitySelectSave.class, ViewSelectSave.class);
        // The list gets 600 ms to lay out its cells before callers read their positions.
        device.settle(600);
        return view;
    }

    private static void tap(Device device, ManagerComponent<?> manager, int index) {
        ScenaComponent element = manager.getElements().get(index);
        // Manager position minus its scale offset plus the cell's position gives the screen point,
        // the same sum the tag test uses.
        device.tap(manager.getX() - manager.getOffsetHScale() + element.getX(), manager.getY() - manager.getOffsetVScale() + element.getY());
    }

    private static void longTap(Device device, ManagerComponent<?> manager, int index) {
        ScenaComponent element = manager.getElements().get(index);
        device.longTap(manager.getX() - manager.getOffsetHScale() + element.getX(), manager.getY() - manager.getOffsetVScale() + element.getY());
    }

}
