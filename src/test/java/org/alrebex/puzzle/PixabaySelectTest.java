/*
 * Drives the app with Robolectric from the menu into the image-search screen and its category
 * dialog. Each test taps scene components at screen coordinates and then polls the shown state
 * until it holds. Each test starts fresh with Device.pixabay and Device.start, usually through
 * openSearch, which stores the found ViewSelect in the view field. The helpers strip, tap and
 * tapElement all read that field, so openSearch or searchBlue must run before any of them. until
 * lets the program run in 100 ms steps and fails after ten seconds, so every asynchronous search
 * answer is waited for rather than assumed.
 */
package org.alrebex.puzzle;

import static org.alrebex.puzzle.Device.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.puzzle.screen.ActivityDialogOffline;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.menu.ViewMenu;
import org.alrebex.puzzle.screen.select.pixabay.ActivityDialogCategory;
import org.alrebex.puzzle.screen.select.pixabay.ActivitySelect;
import org.alrebex.puzzle.screen.select.pixabay.ViewDialogCategory;
import org.alrebex.puzzle.screen.select.pixabay.ViewSelect;
import org.alrebex.puzzle.screen.settings.ActivitySettings;
import org.alrebex.puzzle.store.net.PixabayImage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The image-search screen and its category dialog, against the search stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixabaySelectTest {
    /**
     * Assigned by openSearch, or directly in the offline and refused tests; every helper taps and
     * settles through it, so it must be set before any helper runs.
     */
    private Device device;
    /**
     * Null until openSearch has found the search view after its fade, which strip, tapElement and
     * the history checks all depend on.
     */
    private ViewSelect view;

    @Test
    public void searchScreenShowsTheStandInsPictures() {
        openSearch();
        List<String> grid = new ArrayList<>();
        for (ManagerObjectElement<String> element : view.getManagerTag().getElements())
            grid.add(element.getObject());
        // The tag grid must hold the words of the categoryes string resource, upper-cased and
        // split on single spaces, in the same order; editing that resource text changes the
        // expected list.
        assertEquals(Arrays.asList(App.get().getString(R.string.categoryes).toUpperCase().split(" ")), grid);
        // 36 pictures: a page of 28, sorted by likes in the strip, and two page buttons
        List<PixabayImage> strip = strip();
        assertEquals(28, strip.size());
        // Only neighbouring pairs are compared, which is enough to prove the whole strip is
        // non-decreasing by likes; equal counts pass.
        for (int i = 1; i < strip.size(); i++)
            assertTrue(strip.get(i - 1).getLikes() <= strip.get(i).getLikes());
        // 36 pictures at 28 per page make two pages: 28 on the first and 8 on the second, as the
        // paging test expects.
        assertEquals(2, view.getManagerPage().getCountObject());
        // thumbnails are cached
        until(() -> Serializ.getInstance().isDataFileExist(App.folderPreview + File.separator + strip.get(0).getId() + ".jpg"));
    }

    @Test
    public void categoryButtonSearchesItsWord() {
        openSearch();
        // The last argument 0 taps the element's centre; a positive value moves the tap that far
        // down.
        tapElement(view.getManagerTag(), 3, 0); // SEA
        // Until the answer arrives the strip still holds the 28 earlier pictures, so the size is
        // polled rather than read once.
        until(() -> strip().size() == 3);
        for (PixabayImage image : strip())
            assertTrue(image.getTags().contains("sea"));
        // Three hits fit on one page, so a single page button remains.
        assertEquals(1, view.getManagerPage().getCountObject());
    }

    @Test
    public void tagButtonOfAPictureSearchesItsTag() {
        openSearch();
        // Read before the tap, because the strip is replaced once the tag search answers.
        String tag = strip().get(0).getTagList().get(0);
        // the tag button lies a quarter of the cell's height below its centre
        tapElement(view.getManagerImage(), 0, view.getManagerImage().getHeightElement() * 0.25f);
        // Polled as "fewer than 28" because the number of hits depends on which tag the first
        // picture carries.
        until(() -> strip().size() < 28);
        for (PixabayImage image : strip())
            assertTrue(image.getTags().contains(tag));
    }

    @Test
    public void pageButtonShowsTheNextPage() {
        openSearch();
        // The strip is ascending, so element 0 has the fewest likes on page one; each picture of
        // page two having fewer still shows pages run from most liked down.
        int leastLikes = strip().get(0).getLikes();
        tapElement(view.getManagerPage(), 1, 0);
        // 36 − 28 = 8 pictures are left for the second page.
        until(() -> strip().size() == 8);
        for (PixabayImage image : strip())
            assertTrue(image.getLikes() < leastLikes);
    }

    @Test
    public void bannerShowsAPictureThatOpensTheSettings() {
        openSearch();
        // Gives the banner picture time to load before it is tapped.
        device.settle(1000);
        tap(view.getBackLoad());
        ActivitySettings settings = device.waitFor(ActivitySettings.class);
        // The url extra must lie under the images path of the server whose base address the
        // pixabay.url system property gives.
        assertTrue(settings.getIntent().getStringExtra("url").startsWith(System.getProperty("pixabay.url") + "/images/"));
    }

    @Test
    public void pictureOpensTheSettingsWithItsUrl() {
        openSearch();
        // Zero-padded to two digits and followed by an underscore, so an id of 7 gives "07_" and
        // the url must start with .../images/07_.
        String id = String.format("%02d_", strip().get(0).getId());
        tapElement(view.getManagerImage(), 0, 0);
        ActivitySettings settings = device.waitFor(ActivitySettings.class);
        assertTrue(settings.getIntent().getStringExtra("url").startsWith(System.getProperty("pixabay.url") + "/images/" + id));
    }

    @Test
    public void moreOpensTheDialogWhoseCategorySearches() {
        openSearch();
        tap(view.getButtonMore());
        // The dialog is its own activity, so its view is looked up in that activity's decor view,
        // not in the search screen.
        ViewDialogCategory dialog = find(device.waitFor(ActivityDialogCategory.class).getWindow().getDecorView(), ViewDialogCategory.class);
        // the single-word tags of the results, in order
        List<String> categories = new ArrayList<>();
        for (ManagerObjectElement<String> element : dialog.getManagerCategory().getElements())
            categories.add(element.getObject());
        List<String> sorted = new ArrayList<>(categories);
        // A null comparator sorts by natural String order; equality with the unsorted copy proves
        // the dialog lists categories alphabetically.
        sorted.sort(null);
        assertEquals(sorted, categories);
        assertTrue(categories.contains("beach"));
        // Element 0 is the first category in alphabetical order.
        tapElement(dialog.getManagerCategory(), 0, 0); // adventure
        // Picking a category brings the search screen back to the front; the strip is then polled
        // there.
        device.waitFor(ActivitySelect.class);
        until(() -> strip().size() == 1);
        assertTrue(strip().get(0).getTags().contains(categories.get(0)));
    }

    @Test
    public void colourNarrowsTheResultsAndThePreviousSearchComesBack() {
        // Leaves view on the search screen showing the eight pictures of the blue search.
        searchBlue();
        // the pictures stubs/pixabay/index.txt lists as blue
        HashSet<Integer> blue = new HashSet<>(Arrays.asList(3, 10, 11, 12, 14, 24, 26, 34));
        // Each result's id must be one of the ids listed as blue; a wrong colour filter would let
        // other ids through.
        for (PixabayImage image : strip())
            assertTrue(blue.contains(image.getId()));
        // The history button appears only once there has been an earlier search to return to.
        assertTrue(view.getButtonHistory().isVisible());
        // back to the search before the colour, which had none
        tap(view.getButtonHistory());
        until(() -> strip().size() == 28);
        // The restored search brings back its page buttons as well as its pictures.
        assertEquals(2, view.getManagerPage().getCountObject());
    }

    @Test
    public void afterThePreviousSearchThePageButtonPagesTheRestoredSearch() {
        openSearch();
        int leastLikes = strip().get(0).getLikes();
        // SEA has a single page, so a second page of 8 below can only come from the restored
        // search.
        tapElement(view.getManagerTag(), 3, 0); // SEA
        until(() -> strip().size() == 3);
        tap(view.getButtonHistory());
        until(() -> strip().size() == 28);
        // Page 1 here must page the restored unfiltered search, not the SEA search made just
        // before it.
        tapElement(view.getManagerPage(), 1, 0);
        until(() -> strip().size() == 8);
        for (PixabayImage image : strip())
            assertTrue(image.getLikes() < leastLikes);
    }

    @Test
    public void previousSearchButtonShowsThatSearchsColourAfterARainbow() {
        searchBlue(); // the previous search had no colour
        tapElement(view.getManagerTag(), 3, 0); // SEA in blue; the previous search is blue
        until(() -> strip().size() == 3);
        // Lets the history button redraw before the screenshot is taken.
        device.settle(500);
        Bitmap screen = device.screenshot();
        // The pixel is sampled at the button's x and y, the same point the taps use.
        assertEquals(Color.BLUE, screen.getPixel((int) view.getBackHistory().getX(), (int) view.getBackHistory().getY()));
    }

    @Test
    public void aSearchWithNoHitsEmptiesTheStripWithoutACrash() {
        // Collects throwables that reach the default handler on any thread, so a crash off the
        // test thread is not lost.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Replaced only for this test; the finally block puts the earlier handler back so later
        // tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            searchBlue();
            tapElement(view.getManagerTag(), 1, 0); // ANIMALS: none of them is blue
            until(() -> strip().isEmpty());
            // Runs a second longer after the strip empties, so a crash raised just after that is
            // still collected.
            device.settle(1000);
            // Compared with an empty list so that a failure prints every collected throwable.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutNetworkNewPuzzleOpensTheOfflineDialog() {
        Device.pixabay();
        device = Device.start();
        ActivityMenu menu = device.waitFor(ActivityMenu.class);
        // With no active network the app sees no connection when New puzzle is tapped.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(find(menu.getWindow().getDecorView(), ViewMenu.class).getButtonPixabay());
        device.waitFor(ActivityDialogOffline.class);
    }

    @Test
    public void refusedSearchLeavesTheScreenWaiting() {
        Device.pixabay();
        // Set before Device.start so the first search request already carries this key.
        App.PixabayApiKey = "wrong-key";
        device = Device.start();
        tap(find(device.waitFor(ActivityMenu.class).getWindow().getDecorView(), ViewMenu.class).getButtonPixabay());
        ActivitySelect select = device.waitFor(ActivitySelect.class);
        // the stand-in answers 400; the code drops the empty answer and keeps its wait view
        device.settle(4000);
        // No ViewSelect in the decor means the results view never replaced the waiting screen.
        assertNull(find(select.getWindow().getDecorView(), ViewSelect.class));
        assertTrue(select.getProgressBar().isVisible());
    }

    /** From the start: New puzzle in the menu, then the search screen once it shows its results. */
    private void openSearch() {
        Device.pixabay();
        device = Device.start();
        tap(find(device.waitFor(ActivityMenu.class).getWindow().getDecorView(), ViewMenu.class).getButtonPixabay());
        // Held once, because the fade and the search view are both looked for in this same decor
        // view.
        View decor = device.waitFor(ActivitySelect.class).getWindow().getDecorView();
        // shown, and the fade (the view with id 1) is over
        until(() -> find(decor, ViewSelect.class) != null && decor.findViewById(1) == null);
        view = find(decor, ViewSelect.class);
    }

    /** The search screen, then More and blue in the category dialog: the eight blue pictures. */
    private void searchBlue() {
        openSearch();
        tap(view.getButtonMore());
        ViewDialogCategory dialog = find(device.waitFor(ActivityDialogCategory.class).getWindow().getDecorView(), ViewDialogCategory.class);
        // Index 6 of the colour manager is the blue swatch.
        tapElement(dialog.getManagerColor(), 6, 0); // blue
        device.waitFor(ActivitySelect.class);
        // The blue search returns eight pictures, one page.
        until(() -> strip().size() == 8);
    }

    private List<PixabayImage> strip() {
        List<PixabayImage> images = new ArrayList<>();
        // Copied under the manager's element lock, so the copy is not taken while the element list
        // is being changed.
        synchronized (view.getManagerImage().getLockElements()) {
            for (ManagerObjectElement<PixabayImage> element : view.getManagerImage().getElements())
                images.add(element.getObject());
        }
        return images;
    }

    private void tap(ScenaComponent component) {
        // A component's x and y serve as its tap point.
        device.tap(component.getX(), component.getY());
    }

    private void tapElement(ManagerComponent<?> manager, int index, float below) {
        // Element coordinates are relative to the manager's scrolled content; manager x minus
        // offsetHScale plus element x gives the screen x, e.g. 640 − 600 + 100 = 140.
        ScenaComponent element = manager.getElements().get(index);
        device.tap(manager.getX() - manager.getOffsetHScale() + element.getX(),
                manager.getY() - manager.getOffsetVScale() + element.getY() + below);
    }

    private void until(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, not settled program time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Checked before each settle, so the test fails only when the deadline has passed and
            // the condition is still false.
            assertTrue("waited 10 s", System.currentTimeMillis() < end);
            device.settle(100);
        }
    }

}
