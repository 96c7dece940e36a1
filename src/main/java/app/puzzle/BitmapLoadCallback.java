/*
 * Handles progress, result and error notices for one image download aimed at one gallery cell.
 * onProgress drives the cell's progress bar. onDownload sends remote images to the screen's cache
 * executor, then scales and clips the bitmap to the cell and swaps it in, keeping the screen's
 * shared placeholder bitmaps alive. onError drops interrupt failures and otherwise schedules a
 * dispatch carrying this callback and its request entry 500 ms later.
 */
package app.puzzle;

import android.graphics.Bitmap;

import com.google.android.gms.internal.play_billing.D_2;

import json.JsonParser;

import bitmaps.BitmapUtils;
import app.dispatch3.DispatchRunnable;
import app.download.RequestEntry;
import app.drawing.EditableBitmapView;
import graphics.BitmapTransforms;
import app.util.Dispatcher;

public final class BitmapLoadCallback extends D_2 {
    public final RequestEntry callbackTarget;
    public final ImageGalleryScreen board;
    public final String cacheKey;
    public final EditableBitmapView cell;
    public final String url;

    public BitmapLoadCallback(ImageGalleryScreen board, String url, String cacheKey, EditableBitmapView cell, RequestEntry callbackTarget) {
        super(18);
        this.board = board;
        this.url = url;
        this.cacheKey = cacheKey;
        this.cell = cell;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void onProgress(float progress) {
        // The bar is shown only while progress is below 100, so a report of exactly 100 hides it.
        this.cell.progressBar.setVisible(progress < 100.0f);
        this.cell.progressBar.setProgress(progress);
    }

    @Override
    public final void onDownload(Object o) {
        Bitmap bitmap = (Bitmap) o;
        ImageGalleryScreen imageGalleryScreen = this.board;
        // Only remote images are put into the cache
        if (this.url.contains("http")) {
            // Only the cache gets the prepared bitmap; the original is still the one scaled for
            // display below.
            Bitmap cachedBitmap = BitmapUtils.prepareForCache(bitmap);
            JsonParser jsonParser = imageGalleryScreen.cacheExecutor;
            jsonParser.add(new DispatchRunnable(cachedBitmap, 16, this.cacheKey));
            jsonParser.run();
        }
        EditableBitmapView editableBitmapView = this.cell;
        // The bitmap is scaled to the cell's current size and then clipped to the cell's clip
        // path, so the result has the same rounded outline as the placeholder it replaces.
        Bitmap scaledBitmap = BitmapTransforms.scale(bitmap, editableBitmapView.width, editableBitmapView.height, 1, true);
        Bitmap clippedBitmap = BitmapTransforms.clip(scaledBitmap, editableBitmapView.clipPath);
        Bitmap currentBitmap = editableBitmapView.bitmap;
        // Shared placeholder bitmaps are never released
        boolean recycleOld = currentBitmap != imageGalleryScreen.previewBitmap;
        // The help and share icons are shared by many cells too, so replacing one of them must not
        // recycle it either.
        if (currentBitmap == imageGalleryScreen.helpIconBitmap || currentBitmap == imageGalleryScreen.shareIconBitmap) {
            recycleOld = false;
        }
        editableBitmapView.setBitmapInternal(clippedBitmap, recycleOld);
        // layoutCell sets this back to false whenever it restores a placeholder.
        editableBitmapView.loaded = true;
    }

    @Override
    public final void onError(String string) {
        // An interrupted download is dropped without scheduling anything.
        if (string.contains("interrupt")) {
            return;
        }
        Dispatcher.schedule(new DispatchRunnable(this, 19, this.callbackTarget), 500L);
    }
}
