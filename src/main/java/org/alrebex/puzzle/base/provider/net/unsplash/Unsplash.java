package org.alrebex.puzzle.base.provider.net.unsplash;

import i.a.b.g.d_2;
import i.a.b.h.g_2;
import i.a.b.p.a_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzle.base.provider.net.ProviderImage;

/**
 * Unsplash provider: every call sends the API key as a Client-ID header, plus a fixed API version.
 */
public class Unsplash extends ProviderImage<UnsplashRequest, UnsplashResponse> {
    private Map<String, String> headers;


    private String collections;

    /**
     * Unsplash API
     *
     * @param keyApi
     *  Unsplash API
     */
    public Unsplash(String keyApi) {
        this(keyApi, null);
    }

    /**
     * Unsplash API
     *
     * @param keyApi
     *  Unsplash API
     *
     * @param result
     *  画像結果
     */
    public Unsplash(String keyApi, d_2<UnsplashResponse> result) {
        super(keyApi, result);
        // This one map is reused by the search downloader, triggerDownload and get, so a change
        // here affects all of them.
        headers = new HashMap<String, String>() {{
            put("Authorization", String.format("Client-ID %s", keyApi));
            put("Accept-Version", "v1");
            put("Connection", "Keep-Alive");
        }};
        // Same values that get() sets on its own requests.
        downloader.h = 5000;
        downloader.i = 10000;
        downloader.j = headers;
        downloader.a = new ContentPrepareUnsplashResponseGSON();
    }

    @Override
    public String getHostName() {
        return "Unsplash";
    }

    @Override
    public String getHostUrl() {
        // The %s in utm_source is not filled here; the result is a format string.
        return "https://unsplash.com/?utm_source=%s&utm_medium=referral";
    }

    @Override
    public void searchVideo() {

    }

    @Override
    public void searchImage() {
        // Query, colour, page and page size come from the provider's current state. Orientation,
        // order and content filter are always fixed.
        UnsplashParameters parameters = new UnsplashParameters();
        parameters.setClientId(keyApi);
        parameters.setQuery(query);
        parameters.setCollections(collections);
        parameters.setColor(color);
        parameters.setPerPage(perPage);
        parameters.setPage(page);

        if (query.isEmpty()) {
            parameters.setOrderBy(UnsplashOrder.popular);
        } else {
            // Order images by popularity.
            parameters.setOrderBy(UnsplashOrder.popular);
        }

        // Filter results by photo orientation.
        parameters.setOrientation(UnsplashOrientation.landscape);

        // Limit results by content safety.
        parameters.setContentFilter(UnsplashContentFilter.high);

        super.requestCheck(new UnsplashRequest(parameters));
    }

    /**
     *
     * @param collections
     *  コレクションID
     */
    public void setCollections(String collections) {
        this.collections = collections;
    }

    /**
     *
     * @param url
     *  トリガーURL
     */
    public void triggerDownload(final String url) {
        i.a.b.p.d_2 task = new i.a.b.p.d_2();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                i.a.b.l.a_2 request = new i.a.b.l.a_2<>(url);
                request.j = headers;
                request.b();
                request.a();
                request.c();
            }
        };
        // Run on the task's executor when one is set, otherwise hand the runnable to the task itself
        a_2 executor = task.c;
        if (executor == null) {
            task.d = runnable;
        } else {
            executor.c(runnable);
        }
        task.run();
    }

    /**
     *
     * @param id
     *  Collection ID
     *
     * @param page
     *  Page number to retrieve.
     *
     * @param perPage
     *  Number of photos per page.
     *
     * @param executor
     *  スレッド
     *
     * @param listener
     *  データ
     */
    public void getCollectionPhotos(String id, int page, int perPage, a_2 executor, d_2<UnsplashImage[]> listener) {
        // Locale.ROOT keeps the %d values in ASCII digits. For example, page 2 with perPage 30
        // gives "...?page=2&per_page=30".
        final String url = String.format(Locale.ROOT, "https://api.unsplash.com/collections/%s/photos?page=%d&per_page=%d", id, page, perPage);
        get(url, executor, listener, UnsplashImage[].class);
    }

    /**
     *
     * @param userName
     *  user Name
     *
     * @param executor
     *  スレッド
     *
     * @param listener
     *  データ
     */
    public void getCollections(String userName, a_2 executor, d_2<UnsplashCollection[]> listener) {
        final String url = String.format(Locale.getDefault(), "https://api.unsplash.com/users/%s/collections", userName);
        get(url, executor, listener, UnsplashCollection[].class);
    }

    /**
     *
     * @param id
     *  Photo ID
     *
     * @param executor
     *  スレッド
     *
     * @param listener
     *  データ
     */
    public void getPhoto(String id, a_2 executor, d_2<UnsplashImage> listener) {
        final String url = String.format(Locale.getDefault(), "https://api.unsplash.com/photos/%s", id);
        get(url, executor, listener, UnsplashImage.class);
    }

    /**
     *
     * @param url
     *  URL
     */
    private <T> void get(final String url, a_2 executor, d_2<T> listener, Class<T> classT) {
        executor.c(new Runnable() {
            @Override
            public void run() {
                i.a.b.l.a_2 request = new i.a.b.l.a_2<>(url);
                request.h = 5000;
                request.i = 10000;
                request.j = headers;
                request.d = listener;
                request.a = new i.a.b.h.a_2<T>() {
                    @Override
                    public T content(byte[] response, long size) {
                        return g_2.h_2.a.b(response, classT);
                    }
                };
                request.b();
                request.a();
                request.c();
            }
        }).run();
    }

    /**
     * The constructor is private, so only Unsplash can create this converter for search results.
     */
    public static class ContentPrepareUnsplashResponseGSON implements i.a.b.h.a_2<UnsplashResponse> {
        private ContentPrepareUnsplashResponseGSON() {}

        @Override
        public UnsplashResponse content(byte[] response, long size) {
            return g_2.h_2.a.b(response, UnsplashResponse.class);
        }
    }
}
