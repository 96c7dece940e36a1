/*
 * Drives the picture screens through a simulated device: each test fills the media store with
 * Device.pictures, starts the program with Device.start (sometimes with an intent), taps
 * components at their screen coordinates, and checks which activity and view come up. shown and
 * view search the front activity's window for a view of a given class, and objects and lit read
 * the contents of the on-screen lists. Every path ends in assertSettingsShow, which expects the
 * settings screen and a "url" extra of "file:" plus the picture's path under external storage.
 */
package org.alrebex.puzzle;

import static org.alrebex.puzzle.Device.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.view.ViewEclipse;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.menu.ViewMenu;
import org.alrebex.puzzle.screen.select.local.ActivitySelectLocal;
import org.alrebex.puzzle.screen.select.local.ViewSelectLocal;
import org.alrebex.puzzle.screen.settings.ActivitySettings;
import org.alrebex.puzzle.screen.settings.ViewSettings;
import org.alrebex.puzzle.store.local.DeviceImage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures from the device: the gallery screen, the system picker, and a picture shared with the game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePicturesTest {

    @Test
    public void galleryFolderPictureOpensSettings() {
        // The folder list shows the last path segments, Camera, Download, Screenshots, and not in
        // the order passed here.
        Device.pictures(10, "DCIM/Camera", "Pictures/Screenshots", "Download");
        Device device = Device.start();
        tap(device, shown(device, ActivityMenu.class, ViewMenu.class).getButtonLocal());
        ViewSelectLocal gallery = shown(device, ActivitySelectLocal.class, ViewSelectLocal.class);
        device.savePng("gallery");
        assertEquals(Arrays.asList("Camera", "Download", "Screenshots"), objects(gallery.getManagerTag()));
        // The whole gallery spans two page buttons, whose objects are the page numbers 1 and 2.
        assertEquals(Arrays.asList(1, 2), objects(gallery.getManagerPage()));

        // A folder chosen on page 2 shows its first page.
        tap(device, gallery.getManagerPage(), 1);
        // Page 2 holds only 2 pictures. After Download is chosen, the list holds all 10 of that
        // folder's pictures, starting with Download_1, which shows the list went back to the
        // folder's first page.
        assertEquals(2, gallery.getManagerImage().getCountObject());
        tap(device, gallery.getManagerTag(), 1);
        List<DeviceImage> pictures = objects(gallery.getManagerImage());
        assertEquals(10, pictures.size());
        // The settings screen gets a file URL built from the external storage path, not a content
        // URI.
        String first = "file:" + picture("Download/Download_1.jpg");
        assertEquals(first, pictures.get(0).getLargeImageURL());

        tap(device, gallery.getManagerImage(), 0);
        assertSettingsShow(device, first);
    }

    /**
     * The timeout fails the test after 120 seconds if the screens never settle.
     */
    @Test(timeout = 120000)
    public void aPictureWithoutAFolderIsSkippedAndANewFolderStartsAtPage1() {
        // 30 pictures go into one folder, then row 1 has its folder name set to null through the
        // content resolver. That picture belongs to no folder, and the folder list must skip it
        // rather than show a null name.
        Device.pictures(30, "DCIM/Camera");
        ContentValues noFolder = new ContentValues();
        noFolder.putNull(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        App.get().getContentResolver().update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), noFolder, null, null);
        Device device = Device.start();
        tap(device, shown(device, ActivityMenu.class, ViewMenu.class).getButtonLocal());
        ViewSelectLocal gallery = shown(device, ActivitySelectLocal.class, ViewSelectLocal.class);
        assertEquals(Arrays.asList("Camera"), objects(gallery.getManagerTag()));

        // the folder has as many pages as the whole gallery: its first page is the one lit
        tap(device, gallery.getManagerPage(), 1);
        // The page buttons report their switched state, and the second one is lit after the tap.
        assertEquals(Arrays.asList(false, true), lit(gallery.getManagerPage()));
        tap(device, gallery.getManagerTag(), 0);
        // Choosing the folder, even the only one, moves the lit page back to the first.
        assertEquals(Arrays.asList(true, false), lit(gallery.getManagerPage()));
    }

    @Test
    public void emptyGalleryShowsNoFoldersAndGoesBack() {
        // With no pictures, all three lists are empty, and the back button still returns to the
        // menu.
        Device.pictures(0);
        Device device = Device.start();
        tap(device, shown(device, ActivityMenu.class, ViewMenu.class).getButtonLocal());
        ViewSelectLocal gallery = shown(device, ActivitySelectLocal.class, ViewSelectLocal.class);
        assertEquals(0, gallery.getManagerTag().getCountObject());
        assertEquals(0, gallery.getManagerImage().getCountObject());
        assertEquals(0, gallery.getManagerPage().getCountObject());
        tap(device, gallery.getButtonBack());
        device.waitFor(ActivityMenu.class);
    }

    @Test
    public void pickedPictureOpensSettings() {
        Device.pictures(2, "DCIM/Camera");
        Device device = Device.start();
        tap(device, shown(device, ActivityMenu.class, ViewMenu.class).getButtonPick());
        // The last external start is the system picker request, checked by its action and MIME
        // type.
        Intent pick = device.external.get(device.external.size() - 1).intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answering with the content URI of row 2 must end in Camera_2.jpg on disk, so the picked
        // URI is turned into a file path before settings opens.
        device.answer(Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
        assertSettingsShow(device, "file:" + picture("DCIM/Camera/Camera_2.jpg"));
    }

    @Test
    public void sharedPictureOpensSettings() {
        Device.pictures(2, "Download");
        Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        Device device = Device.start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture));
        assertSettingsShow(device, "file:" + picture("Download/Download_1.jpg"));
    }

    @Test
    public void viewedPictureFileOpensSettings() {
        Device.pictures(2, "Download");
        // A file URI passes its own path through, prefixed with "file:".
        Uri picture = Uri.fromFile(picture("Download/Download_2.jpg"));
        Device device = Device.start(new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "image/jpeg"));
        assertSettingsShow(device, "file:" + picture.getPath());
    }

    private static void assertSettingsShow(Device device, String url) {
        assertNotNull("the picture is shown", shown(device, ActivitySettings.class, ViewSettings.class));
        // device.top() is the front activity, and its intent carries the picture as the "url"
        // string extra.
        assertEquals(url, device.top().getIntent().getStringExtra("url"));
    }

    private static File picture(String path) {
        // Paths here are relative to external storage, matching the folder names given to
        // Device.pictures.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static void tap(Device device, ScenaComponent component) {
        // Uses the component's x and y as they are; elements inside a scrolling list need the
        // list's offsets, which the other overload adds.
        device.tap(component.getX(), component.getY());
    }

    /** Taps element i of a list at its place on the screen. */
    private static void tap(Device device, ManagerObject<?> list, int i) {
        ScenaComponent element = list.getElements().get(i);
        // Element positions are relative to the list, so the list's origin is added and its scroll
        // offsets subtracted. For example, an element at x 40 in a list at x 100 scrolled by 30 is
        // tapped at 110.
        device.tap(list.getX() - list.getOffsetHScale() + element.getX(), list.getY() - list.getOffsetVScale() + element.getY());
    }

    /** Whether each page button is the one switched on. */
    private static List<Boolean> lit(ManagerObject<Integer> pages) {
        List<Boolean> lit = new ArrayList<>();
        for (ManagerObjectElement<Integer> element : pages.getElements())
            lit.add(((BmpButton) element.getComponents().get(0)).isSwitched());
        return lit;
    }

    private static <T> List<T> objects(ManagerObject<T> list) {
        List<T> objects = new ArrayList<>();
        for (ManagerObjectElement<T> element : list.getElements())
            objects.add(element.getObject());
        return objects;
    }

    /** Waits until this screen is in front and shows a view of this type, faded in; null if it never does. */
    private static <T> T shown(Device device, Class<? extends Activity> screen, Class<T> type) {
        Activity activity = device.waitFor(screen);
        // Polls up to 50 times, settling 200 ms each (about 10 seconds of device time), while the
        // view is missing or a ViewEclipse is still in the window. After that, the view is
        // returned whether or not the ViewEclipse has gone.
        for (int i = 0; i < 50 && (view(activity, type) == null || view(activity, ViewEclipse.class) != null); i++)
            device.settle(200);
        return view(activity, type);
    }

    /** The view of this type that the activity shows, or null. */
    private static <T> T view(Activity activity, Class<T> type) {
        // Searches the whole decor view tree with Device.find.
        return find(activity.getWindow().getDecorView(), type);
    }

}
