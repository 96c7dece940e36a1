/*
 * One object serves as attach callback, download callback and toggle listener for a
 * GalleryFragment. When attached, it shows an indeterminate progress indicator, builds a TagLoader
 * with limit 28 and an empty query, and calls load. It then starts the "asyncGetTags" thread,
 * whose results come back to onDownload on a fresh GalleryCallbacks. onDownload posts the tag list
 * to the UI, and a toggle plays a click and refreshes the fragment.
 */
package app.gallery;

import android.app.Activity;

import app.dispatch3.DispatchRunnable;
import app.download.DownloadCallback;
import app.drawing.OnToggleListener;
import app.screen2.ActivityCallback;
import app.tags.TagLoader;
import app.tags.TagLoaderTask;
import sound.Analytics;

import java.util.List;

public final class GalleryCallbacks implements OnToggleListener, ActivityCallback, DownloadCallback {
    public final GalleryFragment owner;

    public GalleryCallbacks(GalleryFragment activity) {
        owner = activity;
    }

    @Override
    public final void onAttached(Activity activity) {
        GalleryFragment fragment = owner;
        fragment.getProgress().setIndeterminate(true);
        fragment.loader = new TagLoader(activity, fragment);
        fragment.loader.limit = 28;
        fragment.loader.query = "";
        fragment.loader.load();
        TagLoader loader = fragment.loader;
        // This second instance is the one that receives the fetched tag list through onDownload.
        GalleryCallbacks callbacks = new GalleryCallbacks(fragment);
        // Fetch the tags on a background thread.
        synchronized (loader.lock) {
            new Thread(new TagLoaderTask(loader, 0, callbacks), "asyncGetTags").start();
        }
    }

    @Override
    public final void onDownload(Object arg) {
        List tags = (List) arg;
        GalleryFragment activity = owner;
        // The list arrives from the background task, so it is posted to the UI thread as
        // DispatchRunnable code 11 rather than handled here.
        activity.postToUi(new DispatchRunnable(activity, 11, tags));
    }

    @Override
    public final void onToggle(boolean n) {
        GalleryFragment activity = owner;
        Analytics.soundManager.playSound("click");
        activity.refresh();
    }
}
