/*
 * Runs the fullscreen gallery and owns the bitmaps, loader, executor and slideshow that its
 * helpers read. onCreateScreen builds the GalleryScreen and requests write-storage permission,
 * with GalleryTask modes 0 and 1 as the two outcomes. It decodes the button bitmaps, creates the
 * named JsonParser executor, and wires the back button and the three grids to TileBinder modes 0,
 * 2 and 1. onStartScreen fills the image strip from loaded tags and starts a slideshow.
 * onStopScreen stops the executor, interrupts the slideshow and releases the image strip.
 * Downloaded tag lists are posted through DispatchRunnable code 10, and errors and progress go to
 * the progress indicator.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import app.dispatch3.DispatchRunnable;
import app.download.DownloadListener;
import app.executor.JsonParser;
import app.screen2.FullscreenActivity;
import app.multitype.TaggedHolder;
import app.permission.PermissionHelper;
import app.selection.PageSelection;
import app.serial.Defaults;
import app.tags.TagList;
import app.tags.TagLoader;
import sound.Analytics;

public class GalleryFragment extends FullscreenActivity implements DownloadListener {
    public GalleryScreen screen;

    public TagLoader loader;
    public Bitmap backBitmap;
    public Bitmap tagButtonBitmap;
    public Bitmap tagButtonPressed;
    public Bitmap pageBitmap;
    public Bitmap imageButtonBitmap;
    public Bitmap imageButtonPressed;
    public JsonParser executor;
    public SlideshowThread slideshow;
    /**
     * TileBinder replaces this group each time it binds page button 1.
     */
    public PageSelection imageState;
    /**
     * Created once here and shared by every tag button as its selection group.
     */
    public final PageSelection pageState;

    public GalleryFragment() {
        this.pageState = new PageSelection();
    }

    @Override
    public final void onCreateScreen(Bundle bundle) {
        super.onCreateScreen(bundle);
        this.screen = new GalleryScreen(this.hub);
        // Mode 0 hands a GalleryCallbacks to runOnUi, which leads to the tag load; mode 1 only
        // refreshes.
        PermissionHelper.helper.request(this.hub, new GalleryTask(this, 0), new GalleryTask(this, 1), "android.permission.WRITE_EXTERNAL_STORAGE");
        this.tagButtonBitmap = D_2.u(D_2.o(this.hub, 2131165459), 1, 1, false);
        this.tagButtonPressed = D_2.u(D_2.o(this.hub, 2131165460), 1, 1, false);
        this.pageBitmap = D_2.u(D_2.o(this.hub, 2131165506), 1, 1, false);
        this.backBitmap = D_2.u(D_2.o(this.hub, 2131165513), 1, 1, false);
        this.imageButtonPressed = D_2.u(D_2.o(this.hub, 2131165486), 1, 1, false);
        this.imageButtonBitmap = D_2.u(D_2.o(this.hub, 2131165487), 1, 1, false);
        this.executor = new JsonParser();
        this.executor.setName("Executor DeviceStore");
        // The back button's listener plays a click and refreshes the fragment.
        this.screen.getButtonBack().listener = new GalleryCallbacks(this);
        this.screen.getBackLoad().highlight.setColor(-16713253);
        this.screen.getManagerTag().setBinder(new TileBinder(this, 0));
        this.screen.getManagerImage().setBinder(new TileBinder(this, 2));
        // The holder size 28 matches the limit GalleryCallbacks gives the TagLoader.
        this.screen.getManagerImage().tagHolder = new TaggedHolder(28, this);
        this.screen.getManagerPage().setBinder(new TileBinder(this, 1));
    }

    @Override
    public final void onDownload(Object arg) {
        TagList tags = (TagList) arg;
        // The TagList is passed to runLater rather than used here, so handling happens later as
        // DispatchRunnable code 10.
        this.runLater(new DispatchRunnable(this, 10, tags));
    }

    @Override
    public final void onError(String arg) {
        this.getProgress().setMessage(arg);
    }

    @Override
    public final void onResumeScreen() {
        Analytics.soundManager.playMusic(this.hub, Defaults.EMPTY.rawResourceUri(this.hub, 2131623949), false, true);
        super.onResumeScreen();
    }

    @Override
    public final void onStartScreen() {
        super.onStartScreen();
        // loader stays null until GalleryCallbacks.onAttached runs, and its tags stay null until
        // loaded, so an early start skips the image strip and the slideshow.
        TagList tags = this.loader == null ? null : this.loader.tags;
        if(tags != null) {
            this.screen.getManagerImage().setItems(tags.items);
            // A new slideshow is made on each start; the previous one is interrupted in
            // onStopScreen.
            this.slideshow = new SlideshowThread(this, this.screen.getBackLoad(), this.loader.tags);
        }
    }

    @Override
    public final void onStopScreen() {
        // Each step is null-checked because the screen can stop before onCreateScreen or
        // onStartScreen has set these fields.
        if(this.executor != null) {
            this.executor.running = false;
        }
        if(this.slideshow != null) {
            this.slideshow.interrupt();
        }
        if(this.screen != null) {
            this.screen.getManagerImage().release();
        }
        super.onStopScreen();
    }

    @Override
    public final void onProgress(float arg) {
        // The incoming value is scaled to a fifth, so 100 becomes 20 and 50 becomes 10.
        this.getProgress().setProgress(arg * 20.0f / 100.0f);
    }

}
