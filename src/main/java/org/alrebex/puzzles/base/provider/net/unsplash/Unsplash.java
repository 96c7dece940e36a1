/*
 * Connects the app to the Unsplash web API. Photo searches go through request, which fills an
 * UnsplashParameters from the inherited query, color and paging, wraps it in an UnsplashRequest
 * and hands it to the inherited downloader. That downloader's decoder turns each body into an
 * UnsplashResponse. Collection lists, collection pages and single photos each build a fresh
 * HttpDownloader in get, which copies the shared headers and the base settings. searchImage sets
 * the scheduler and then starts the search.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import app.download.HttpDownloader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import util.ScreenMetrics;

import app.serial.ContentDecoder;

import listener.DownloadListener;

import org.alrebex.puzzles.base.provider.MediaCollection;
import org.alrebex.puzzles.base.provider.net.ProviderApi;

import executor.Executor2;

public class Unsplash extends ProviderApi<UnsplashRequest, UnsplashResponse> {
    /**
     * One map shared by the inherited downloader and every per-call downloader, so each request
     * sends the key as Client-ID authorization and asks for API version v1.
     */
    private final Map<String, String> headers;
    private UnsplashLang lang;
    private String collection;
    protected MediaCollection[] collectionsCache;

    public Unsplash(String k) {
        this(k, null);
    }

    public Unsplash(String k, DownloadListener l) {
        super(k, l);

        headers = new HashMap<String, String>() {{
            put("Authorization", "Client-ID " + k);
            put("Accept-Version", "v1");
            put("Connection", "Keep-Alive");
        }};

        downloader.headers = headers;
        downloader.cache = new ContentPrepareUnsplashResponseGSON();

        try {
            // valueOf throws IllegalArgumentException when the device language code has no
            // matching UnsplashLang constant, and English is used instead.
            lang = UnsplashLang.valueOf(Locale.getDefault().getLanguage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            lang = UnsplashLang.en;
        }

    }

    public String getApiUrl() {
        return "https://api.unsplash.com";
    }

    @Override
    public String getHostName() {
        return "Unsplash";
    }

    @Override
    public String getHostUrl() {
        // The %s placeholder takes the utm_source value and must be filled with String.format.
        return "https://unsplash.com/?utm_source=%s&utm_medium=referral";
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public MediaCollection[] getCollectionsCache() {
        return collectionsCache;
    }

    public void setCollectionsCache(MediaCollection[] cache) {
        this.collectionsCache = cache;
    }

    @Override
    public void request() {
        // Besides the inherited state and the collection set through setCollection, every search
        // is fixed to relevance order, landscape orientation and the high content filter.
        UnsplashParameters query = new UnsplashParameters();
        query.setClientId(keyApi);
        query.setQuery(getQuery());
        query.setCollections(collection);
        query.setColor(getColor());
        query.setPerPage(getPerPage());
        query.setPage(getPage());
        query.setOrderBy(UnsplashOrder.relevant);
        query.setOrientation(UnsplashOrientation.landscape);
        query.setContentFilter(UnsplashContentFilter.high);
        super.requestCheck(new UnsplashRequest(query));
    }

    @Override
    public void searchVideo(Executor2 s) {
        downloader.scheduler = s;
    }

    @Override
    public void searchImage(Executor2 s) {
        // The scheduler is set before request so that the search runs on s.
        downloader.scheduler = s;
        request();
    }

    public void getCollections(String username, Executor2 s, DownloadListener l) {
        get(String.format(Locale.getDefault(), "%s/users/%s/collections", getApiUrl(), username), s, l, UnsplashCollection[].class);
    }

    /**
     * Locale.ROOT keeps the page numbers in ASCII digits, because %d under some default locales
     * produces other digit characters.
     */
    public void getCollectionPhotos(String id, int page, int per_page, Executor2 s, DownloadListener l) {
        get(String.format(Locale.ROOT, "%s/collections/%s/photos?page=%d&per_page=%d", getApiUrl(), id, page, per_page), s, l, UnsplashImage[].class);
    }

    // Loads a random page of a randomly chosen cached collection.
    public void getCollectionPhotosRandom(int per_page, Executor2 s, DownloadListener l) {
        // collectionsCache must be set first, and per_page must be positive. A collection with
        // zero photos gives zero pages, and then page 1 is requested.
        if (collectionsCache.length > 0) {
            Random r = new Random();
            int i = r.nextInt(collectionsCache.length);
            MediaCollection c = collectionsCache[i];
            // Ceiling division: 25 photos with per_page 10 give 2 + 1 = 3 pages, while 30 photos
            // give exactly 3.
            int pages = c.getTotalPhotos() / per_page + (c.getTotalPhotos() % per_page == 0 ? 0 : 1);
            // nextInt needs a positive bound, so at least 1 is passed, and the pick runs from 0 to
            // pages - 1.
            int page = r.nextInt(Math.max(pages, 1));
            // Adding 1 turns the zero-based pick into a page number from 1 to pages.
            getCollectionPhotos(c.getId(), page + 1, per_page, s, l);
        }
    }

    public void getPhoto(String id, Executor2 s, DownloadListener l) {
        get(String.format(Locale.getDefault(), "%s/photos/%s", getApiUrl(), id), s, l, UnsplashImage.class);
    }

    /**
     * Sends a request with the shared headers and timeouts but sets no listener or decoder, so the
     * response is not read here.
     */
    public void triggerDownload(String url, Executor2 s) {
        HttpDownloader d = new HttpDownloader(url);
        d.scheduler = s;
        d.headers = headers;
        d.connectTimeout = downloader.connectTimeout;
        d.readTimeout = downloader.readTimeout;
        d.userAgent = downloader.userAgent;
        d.execute();
    }

    /**
     * Each call gets its own downloader and leaves the inherited search downloader's listener and
     * decoder untouched; the body is parsed into type t.
     */
    private <T> void get(String url, Executor2 s, DownloadListener l, Class<T> t) {
        HttpDownloader d = new HttpDownloader(url);
        d.scheduler = s;
        d.headers = headers;
        d.cachePolicy = downloader.cachePolicy;
        d.connectTimeout = downloader.connectTimeout;
        d.readTimeout = downloader.readTimeout;
        d.userAgent = downloader.userAgent;
        d.cacheDir = downloader.cacheDir;
        d.listener = l;
        d.cache = (data, length) -> ScreenMetrics.parse(data, t);
        d.execute();
    }

    /**
     * The constructor installs this decoder on the inherited downloader; it parses the whole byte
     * array into an UnsplashResponse.
     */
    public static class ContentPrepareUnsplashResponseGSON implements ContentDecoder {
        @Override
        public UnsplashResponse content(byte[] b, long l) {
            return (UnsplashResponse) ScreenMetrics.parse(b, UnsplashResponse.class);
        }
    }
}
