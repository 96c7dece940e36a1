/*
 * Runs the main menu screen of a puzzle app. onCreateScreen builds a MenuScreen, wires its six
 * buttons and three grids to listeners and renderers, and creates an image-loading pool sized to
 * the CPU count. Saved puzzles under a "save" folder are listed by a SaveProvider that
 * MenuClickListener.onAttached creates; the provider reports back through the DownloadListener
 * methods, and results are posted to the UI thread. onActivityResult handles three cases: a picked
 * image, a delete confirmation that removes a save's files and reloads the list, and a background
 * choice returned from settings. onResume refreshes the cache-size label, and onPause shuts the
 * pool down.
 */
package app.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.google.android.gms.internal.play_billing.D_2;

import app.callback.CallbackAdapter;
import app.dispatch3.DispatchRunnable;
import app.drawing.SceneContext;
import app.io.ProductStorage;
import app.menu.PageNumberItem;
import app.menu.PuzzleListItem;
import app.screen2.ActivityScreenHub;
import app.screen2.OverlayScreen;
import app.tasks.ScreenRunnable;

import app.paging.PageSelection;

import app.request.ActivityCodes;

import app.base.BaseActivityScreen;

import app.download.DownloadListener;

import app.serial.Defaults;

import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.BaseProvider;
import org.alrebex.puzzles.base.provider.save.SaveProvider;
import org.alrebex.puzzles.base.provider.save.SavePuzzle;
import org.alrebex.puzzles.base.provider.save.SaveResponse;

import sound.Analytics;

import app.concurrent.JsonParser;

import java.util.List;

public class ActivityScreen extends BaseActivityScreen implements DownloadListener {
    /**
     * Save folder path, built in onCreateScreen from the storage directory plus "save"; formatSize
     * measures it for the size label.
     */
    public String cachePath;
    public Bitmap catalogIcon;
    public Bitmap cacheIcon;
    public Bitmap exitIcon;
    /**
     * Image-loading pool: created in onCreateScreen, handed to the SaveProvider, and shut down in
     * onPause.
     */
    public JsonParser executor;
    public Bitmap galleryIcon;
    /**
     * Cell that the context menu and the delete confirmation act on; its payload is cast to
     * SavePuzzle.
     */
    public SceneContext currentPuzzle;
    public Bitmap optionsIcon;
    public PageSelection progressDialog;
    public SaveProvider saveProvider;
    public MenuScreen screen;
    /**
     * DownloadCallback compares a view's current bitmap with this one to pick the second argument
     * of setBitmapInternal.
     */
    public Bitmap thumbnailIcon;
    public Bitmap uploadIcon;

    /**
     * Sums ProductStorage.sizeOf over all paths. Totals above 1048576 bytes are shown in MB and
     * everything else in KB, with one decimal. For example, 3145728 gives "3.0 MB", exactly
     * 1048576 gives "1024.0 KB", and no paths gives "0.0 KB".
     */
    public static String formatSize(String... paths) {
        ProductStorage emptyStorageAdapter;
        long total = 0;
        for (String path : paths) {
            emptyStorageAdapter = Defaults.EMPTY;
            total += ProductStorage.sizeOf(path);
        }
        return total > 1048576 ? String.format("%.1f MB", Float.valueOf(total / 1048576.0f)) : String.format("%.1f KB", Float.valueOf(total / 1024.0f));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("ActivityScreen", String.format("onActivityResult %d %d", Integer.valueOf(requestCode), Integer.valueOf(resultCode)));
        // Image picker result: the returned URI string goes into a clone of purchaseIntent as
        // "extra_url_image_net". A null intent or null data throws, and the catch launches the
        // tutorial intent instead.
        if (requestCode == App.appClassHash && resultCode != 0) {
            try {
                String string = intent.getData().toString();
                // Cloning keeps putExtra off the shared template intent held in App.
                Intent intent2 = (Intent) App.purchaseIntent.clone();
                intent2.putExtra("extra_url_image_net", string);
                launchActivity(intent2);
                return;
            } catch (Exception e) {
                launchActivityForResult((Intent) App.tutorialIntent.clone(), 0);
                return;
            }
        }
        if (requestCode == ActivityCodes.REQUEST_CODE_DELETE) {
            // Deletes the image, cover and puzzle files of the selected save, then recomputes the
            // size label and re-requests the list so the grid drops the item. Any other result
            // code is ignored.
            if (resultCode == ActivityCodes.RESULT_CODE_DELETE) {
                SceneContext puzzle = this.currentPuzzle;
                ProductStorage emptyStorageAdapter = Defaults.EMPTY;
                emptyStorageAdapter.deleteFile(((SavePuzzle) puzzle.payload).getUrlImageLoc());
                SavePuzzle savePuzzle = (SavePuzzle) puzzle.payload;
                emptyStorageAdapter.deleteFile(savePuzzle.getUrlCoverLoc());
                emptyStorageAdapter.deleteFile(savePuzzle.getUrlPuzzle());
                String sizeStr = formatSize(this.cachePath);
                this.screen.getLabelSize().setText(sizeStr);
                this.saveProvider.request();
                return;
            }
            return;
        }
        // The settings screen (request 1) reports a chosen resource id with result 30. The id is
        // turned into its entry name, saved under "extra_back_select" and applied with setBack;
        // hasExtra ensures the default id is not the one used.
        if (requestCode == 1 && resultCode == 30 && intent.hasExtra("extra_back_select")) {
            int intExtra = intent.getIntExtra("extra_back_select", 2131165268);
            ProductStorage emptyStorageAdapter2 = Defaults.EMPTY;
            ActivityScreenHub hub = this.hub;
            String entryName = ProductStorage.resourceEntryName(hub, intExtra);
            ProductStorage.saveObject(hub, entryName, "extra_back_select");
            this.screen.setBack(entryName);
        }
    }

    @Override
    public final void onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Item 2 launches shareIntent for result under REQUEST_CODE_DELETE, whose result drives
        // the file deletion in onActivityResult. Item 1 opens a profile intent carrying the save's
        // puzzle path, and any other id does nothing.
        if (itemId != 1) {
            if (itemId == 2) {
                launchActivityForResult((Intent) App.shareIntent.clone(), ActivityCodes.REQUEST_CODE_DELETE);
                return;
            }
            return;
        }
        SceneContext puzzle = this.currentPuzzle;
        Intent intent = (Intent) App.profileIntent.clone();
        intent.putExtra("extra_url_save", ((SavePuzzle) puzzle.payload).getUrlPuzzle());
        launchActivity(intent);
    }

    @Override
    public final void onCreateScreen(Bundle bundle) {
        super.onCreateScreen(bundle);
        String[] parts = {Defaults.EMPTY.directory, "save"};
        Intent mainIntent = App.mainIntent;
        this.cachePath = ProductStorage.joinPaths(parts);
        this.executor = new JsonParser();
        this.executor.setThreadName("ExecutorThreadPoolImageLoad");
        JsonParser jsonParser = this.executor;
        // Core and maximum pool sizes both equal the processor count, for example 8 on an
        // eight-core device.
        jsonParser.maxPoolSize = jsonParser.corePoolSize = Runtime.getRuntime().availableProcessors();
        this.executor.keepAlive = -1L;
        this.screen = new MenuScreen(this.hub);
        this.screen.onEmptySize();
        // The action-0 listener's onAttached creates and starts the SaveProvider that fills the
        // image grid.
        showScreen(new MenuClickListener(this, 0));
        this.galleryIcon = D_2.o(this.hub, 2131165506);
        this.catalogIcon = D_2.o(this.hub, 2131165513);
        this.cacheIcon = D_2.o(this.hub, 2131165467);
        this.optionsIcon = D_2.o(this.hub, 2131165486);
        this.exitIcon = D_2.o(this.hub, 2131165487);
        // Actions 1 to 5 select the gallery, catalog, cache, saved and options branches of
        // MenuClickListener.onToggle; 6 reaches its default branch, which exits.
        this.screen.getButtonGallery().listener = new MenuClickListener(this, 1);
        this.screen.getButtonCatalog().listener = new MenuClickListener(this, 2);
        this.screen.getButtonCache().listener = new MenuClickListener(this, 3);
        this.screen.getButtonSaved().listener = new MenuClickListener(this, 4);
        this.screen.getButtonOptions().listener = new MenuClickListener(this, 5);
        this.screen.getButtonExit().listener = new MenuClickListener(this, 6);
        this.screen.getManagerTag().setRenderer(new PreviewLayer(this));
        this.screen.getManagerImage().setRenderer(new PuzzleListItem(this, 2));
        this.screen.getManagerImage().listener = new CallbackAdapter(5, this);
        this.screen.getManagerPage().setRenderer(new PageNumberItem(this, 2));
        this.screen.setOnCreateContextMenuListener(this.hub);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu) {
        // Item ids 1 and 2 are the ones onMenuItemSelected handles.
        contextMenu.setHeaderTitle(2131689530);
        contextMenu.add(0, 1, 0, 2131689863);
        contextMenu.add(0, 2, 0, 2131689679);
    }

    @Override
    public final void onResume() {
        ProductStorage storage = Defaults.EMPTY;
        Analytics.soundManager.playMusic(this.hub, ProductStorage.rawResourceUri(this.hub, 2131623949), false, true);
        // Recomputed on every resume so that files added or removed by other screens show up in
        // the label.
        String sizeStr = formatSize(this.cachePath);
        this.screen.getLabelSize().setText(sizeStr);
        super.onResume();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Refills the grid from the cached response only when the grid is empty and a response
        // already exists; otherwise the grid waits for onDownload.
        if (this.screen.getManagerImage().isEmpty()) {
            BaseProvider provider = this.saveProvider;
            if (provider != null && provider.getResponse() != null) {
                List<SavePuzzle> hits = ((SaveResponse) this.saveProvider.getResponse()).getHits();
                this.screen.getManagerImage().setItems(hits);
            }
        }
        // Runs ScreenRunnable action 11 on the main thread two seconds after every show.
        new Handler(Looper.getMainLooper()).postDelayed(new ScreenRunnable(11, this), 2000L);
    }

    @Override
    public final void onPause() {
        JsonParser jsonParser = this.executor;
        if (jsonParser != null) {
            jsonParser.shutdown();
        }
        // The image grid is stopped unless the screen on top is an OverlayScreen, so an overlay
        // leaves loading running.
        if (this.screen != null && !(this.hub.currentScreen() instanceof OverlayScreen)) {
            this.screen.getManagerImage().stop();
        }
        super.onPause();
    }

    @Override
    public final void onDownload(Object result) {
        SaveResponse saveResponse = (SaveResponse) result;
        // The result is handed to DispatchRunnable action 20 through postToUi rather than applied
        // on the calling thread.
        postToUi(new DispatchRunnable(this, 20, saveResponse));
    }

    @Override
    public final void onError(String message) {
        getProgress().setMessage(message);
    }

    @Override
    public final void onProgress(float f) {
        // Scales the reported value by 0.2, so 50 becomes 10.0.
        getProgress().setProgress(f * 20.0f / 100.0f);
    }
}
