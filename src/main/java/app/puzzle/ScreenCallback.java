/*
 * Handles results and taps for the main gallery; kind selects the role in each method. In
 * onDownload, 1 loads collections, 2 posts collections back to the screen, and the default handles
 * a search response. In onItemSingleTap, 3 opens a collection, 0 opens a page, and the default
 * starts a download and looks up saves for the tapped image. Progress and errors are split the
 * same way as in onDownload.
 */
package app.puzzle;

import com.google.android.gms.internal.play_billing.e0_2;

import app.dispatch3.AdSlots;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.PostRunnable;
import app.drawing.ItemActionListener;
import app.drawing.SceneContext;
import app.io.ProductStorage;
import app.load.DownloadListener;
import app.menu.SaveLookupListener;
import app.serial.Defaults;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.MediaCollection;
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashCollection;
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashImage;
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashResponse;
import org.alrebex.puzzles.base.provider.save.SaveProvider;
import render.Item;
import sound.Analytics;

public final class ScreenCallback implements ItemActionListener, DownloadListener {

    public final int kind;
    public final ImageGalleryScreen mainActivity;

    public ScreenCallback(ImageGalleryScreen mainActivity, int kind) {
        this.kind = kind;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDownload(Object result) {
        switch (kind) {
            case 1:
                final UnsplashCollection[] resp1 = (UnsplashCollection[]) result;
                ImageGalleryScreen.onCollectionsLoaded(mainActivity, resp1);
                break;
            case 2:
                final UnsplashCollection[] resp;
                resp = (UnsplashCollection[]) result;
                PostRunnable runnable;
                runnable = new PostRunnable(this, 18, resp);
                // Kind 2 does not handle the collections here; it wraps them in PostRunnable code
                // 18 and hands them to mainActivity.post.
                mainActivity.post(runnable);
                break;
            default:
                final UnsplashResponse response;
                response = (UnsplashResponse) result;
                UnsplashImage[] list = response.getResults();
                mainActivity.loadImages(list);
                int pages;
                // The page count uses 30 as the page size. The page-set task is cancelled before
                // its task is replaced, so the restarted run uses a ShadowState built from this
                // response's count, starting at page 0.
                pages = response.getPageCount(30);
                mainActivity.pageSetExecutor.cancel();
                mainActivity.pageSetExecutor.task = new ShadowState(pages, 0, mainActivity);
                mainActivity.pageSetExecutor.run();
                break;
        }
    }

    @Override
    public void onItemSingleTap(Item view) {
        switch (kind) {
            case 3:
                SceneContext item3 = (SceneContext) view;
                Analytics.instance.track("click");
                AdSlots player1;
                player1 = AdSlotsHolder.SLOTS;
                // Ads are prepared and both executors are emptied before the category opens.
                player1.prepare(mainActivity.hub);
                mainActivity.imageLoader.clear();
                mainActivity.hostExecutor.clear();
                mainActivity.openCategory((MediaCollection) item3.data, 1);
                break;
            case 0:
                SceneContext item2 = (SceneContext) view;
                Analytics.instance.track("click");
                AdSlots player;
                player = AdSlotsHolder.SLOTS;
                player.prepare(mainActivity.hub);
                mainActivity.imageLoader.clear();
                mainActivity.hostExecutor.clear();
                // The page counter receives one less than the value passed to openCategory:
                // tapping an item holding 3 opens page 3 and sets the counter to 2.
                mainActivity.openCategory(mainActivity.currentCategory, (Integer) item2.data);
                mainActivity.pageCounter.setPage(((Integer) item2.data) - 1);
                break;
            default:
                final SceneContext item1;
                item1 = (SceneContext) view;
                Analytics.instance.track("click");
                String link;
                // Image tap: the download-location link from the image's links is reported through
                // triggerDownload on hostExecutor.
                link = ((UnsplashImage) item1.data).getLinks().getDownloadLocation();

                // For country code ru, compared ignoring case, the API host in the link is swapped
                // for another base before the call.
                if (App.countryCode.equalsIgnoreCase("ru")) {
                    link = link.replace("api.unsplash.com", "mirror.example/apiunsplash");
                }

                mainActivity.unsplashApi.triggerDownload(link, mainActivity.hostExecutor);

                String directory = ProductStorage.joinPaths(Defaults.EMPTY.directory,
                        "save");
                // The save query is built by e0_2.l from the image's string id, with pattern
                // pieces on both sides. Matching saves are searched in the storage directory's
                // save folder, 24 per page, on cacheExecutor, and reported to SaveLookupListener
                // code 2 with the tapped item.
                String query = e0_2.l("*_", ((Media) item1.data).getStringId(), "_*.pzl");

                SaveProvider provider = new SaveProvider();
                provider.setPath(directory)
                        .setQuery(query)
                        .setOnDownloadListener(new SaveLookupListener(mainActivity, 2, item1))
                        .setPerPage(24)
                        .setExecutor(mainActivity.cacheExecutor);

                provider.request();

                break;
        }
    }

    @Override
    public void onItemLongPress(Item item) {
        switch (kind) {
            case 1:
                SceneContext item1 = (SceneContext) item;
                break;
            case 2:
                SceneContext item2 = (SceneContext) item;
                break;
            default:
                SceneContext item3 = (SceneContext) item;
                break;
        }


    }

    @Override
    public void onItemDoubleTap(Item item) {
        switch (kind) {
            case 1:
                SceneContext item1 = (SceneContext) item;
                break;
            case 2:
                SceneContext item2 = (SceneContext) item;
                break;
            default:
                SceneContext item3 = (SceneContext) item;

                break;
        }

    }

    @Override
    public void onProgress(float progress) {
        switch (kind) {
            case 1:
                mainActivity.getProgress().setProgress(progress);
                break;
            case 2:
                // Kind 2 maps its progress into the first fifth of the bar: 0.5 becomes 0.1 and
                // 1.0 becomes 0.2.
                mainActivity.getProgress().setProgress(progress * (float) 20 / 100);
                break;
            default:
                mainActivity.onProgress(progress);
                break;
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 1:
                mainActivity.onError(message);
                break;
            case 2:
                PostRunnable runnable;
                // Kind 2 posts its error as PostRunnable code 17 rather than reporting it
                // directly, the same way its results are delivered.
                runnable = new PostRunnable(this, 17, message);
                mainActivity.post(runnable);
                break;
            default:
                mainActivity.onError(message);
                break;
        }
    }

}
