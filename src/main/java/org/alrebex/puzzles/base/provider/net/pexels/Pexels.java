/*
 * Calls a photo and video search API over HTTP and turns its JSON into response objects. The
 * constructor fills one shared header map and sets timeouts on the inherited downloader. Most
 * getters format a URL and hand it to get, which builds a fresh downloader with those settings.
 * That downloader decodes the body into the requested class, and a wrapping listener unwraps the
 * result before calling the caller's listener. getCollections stores its results in
 * collectionsCache, which getCollectionPhotosRandom reads, so collections must be loaded or set
 * before random picks. searchImage and searchVideo instead reconfigure the inherited downloader
 * and go through requestCheck.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import app.download.HttpDownloader;
import events.DownloadListener;
import executor.Executor2;
import json.ResponseParser;
import app.serial.ContentDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.alrebex.puzzles.base.provider.MediaCollection;
import org.alrebex.puzzles.base.provider.net.ProviderApi;
import org.alrebex.puzzles.base.provider.net.unsplash.HostMediaType;

public class Pexels extends ProviderApi<PexelsRequest, PexelsResponse> {
    /**
     * Not used by cover requests. Each cover request builds its own downloader.
     */
    private final HttpDownloader downloaderCover = new HttpDownloader();
    /**
     * Every downloader this class configures is given this same map object, not a copy, so a
     * change to it reaches all of them.
     */
    private Map<String, String> headers;
    private String locale;
    /**
     * Stays null until getCollections succeeds or setCollectionsCache is called.
     */
    protected MediaCollection[] collectionsCache;

    public Pexels(String keyApi) {
        this(keyApi, null);
    }

    public Pexels(String keyApi, DownloadListener downloadListener) {
        super(keyApi, downloadListener);
        // An anonymous HashMap subclass whose instance block adds the two headers; the
        // Authorization value is the key exactly as passed in.
        headers = new HashMap<String, String>(){{
            put("Authorization", keyApi);
            put("Connection", "Keep-Alive");
        }};

        // get and requestCollectionCover copy these timeouts into each downloader they build, so
        // changing them here changes every later request.
        downloader.connectTimeout = 5000;
        downloader.readTimeout = 10000;
        downloader.headers = headers;

        // Reduces the device locale to a supported language-country code, or en-US.
        locale = PexelsLocale.getLocale(Locale.getDefault());
    }

    @Override
    public void request() {
    }

    /**
     * Builds a one-shot downloader for apiUrl that reuses the shared headers and the inherited
     * downloader's socket factory, attempts, timeouts and speed listener, while scheduler and
     * listener come from the caller. Its cache hook decodes the raw body into a tJsonClass
     * instance, and the callers' listeners cast onDownload's argument to that class.
     */
    private <TObj, TJson extends TObj> void get(String apiUrl, Executor2 scheduler, DownloadListener downloadListener, Class<TJson> tJsonClass) {
        HttpDownloader downloader = new HttpDownloader(apiUrl);
        downloader.headers = headers;
        downloader.socketFactory = this.downloader.socketFactory;
        downloader.maxAttempts = this.downloader.maxAttempts;
        downloader.connectTimeout = this.downloader.connectTimeout;
        downloader.readTimeout = this.downloader.readTimeout;
        downloader.speedListener = this.downloader.speedListener;
        downloader.scheduler = scheduler;
        downloader.listener = downloadListener;
        // The lambda captures tJsonClass, so one decoding path serves every response type.
        downloader.cache = (content, cost) -> parseResponseBody(tJsonClass, content, cost);
        downloader.execute();
    }

    /**
     * Only PexelsResponseCollectionMedia takes the polymorphic path; every other class is parsed
     * straight into tResponse, and cost is not read.
     */
    private Object parseResponseBody(Class tResponse, byte[] content, long cost) {
        if (tResponse.equals(PexelsResponseCollectionMedia.class)) {
            // collection media mixes photos and videos, picked by type name
            return ResponseParser.parsePolymorphic(content, tResponse, selVal);
        } else {
            return ResponseParser.parse(content, tResponse);
        }
    }

    /**
     * Same decoding as the collection-media branch of parseResponseBody, but typed, so it can
     * serve as the cover downloader's cache hook through a method reference.
     */
    private PexelsResponseCollectionMedia parseCollectionMedia(byte[] content, long cost) {
        return (PexelsResponseCollectionMedia) ResponseParser.parsePolymorphic(content, PexelsResponseCollectionMedia.class, selVal);
    }

    /**
     * Unlike get, this copies only headers, attempts and timeouts from the inherited downloader,
     * with no scheduler, socket factory or speed listener. The wrapping listener forwards the
     * parsed response's Media[] array rather than the response itself.
     */
    private void requestCollectionCover(DownloadListener downloadListener, String url) {
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownload(Object o) {
                downloadListener.onDownload(((PexelsResponseCollectionMedia) o).getResults());
            }

            @Override
            public void onProgress(float percent) {
                downloadListener.onProgress(percent);
            }

            @Override
            public void onError(String message) {
                downloadListener.onError(message);
            }
        };

        HttpDownloader downloaderCover = new HttpDownloader();
        downloaderCover.url = url;
        downloaderCover.headers = headers;
        downloaderCover.maxAttempts = downloader.maxAttempts;
        downloaderCover.connectTimeout = downloader.connectTimeout;
        downloaderCover.readTimeout = downloader.readTimeout;
        downloaderCover.listener = listener;
        downloaderCover.cache = this::parseCollectionMedia;
        downloaderCover.execute();
    }

    /**
     * Every URL built in this class starts from this host, and PexelsRequest returns the same host
     * as its base URL.
     */
    public String getApiUrl() {
        return "https://api.pexels.com";
    }

    /**
     * The wrapping listener hands the caller only the Media[] array from the parsed response, so
     * the page totals of the response are not passed on.
     */
    public void getCollectionPhotos(
        String idCollection,
        int page,
        int per_page,
        Executor2 scheduler, DownloadListener downloadListener
    ) {
        // idCollection is inserted as given. Digits are always ASCII. Example: id "abc",
        // page 2, per_page 15 gives ".../v1/collections/abc?page=2&per_page=15&sort=desc".
        String urlRequest = String.format(
            Locale.ROOT,
            "%s/v1/collections/%s?page=%d&per_page=%d&sort=desc",
            getApiUrl(), idCollection, page, per_page
        );

        get(
            urlRequest,
            scheduler,
            new DownloadListener() {
                @Override
                public void onDownload(Object o) {
                    downloadListener.onDownload(((PexelsResponseCollectionMedia) o).getResults());
                }

                @Override
                public void onProgress(float percent) {
                    downloadListener.onProgress(percent);
                }

                @Override
                public void onError(String message) {
                    downloadListener.onError(message);
                }
            },
            PexelsResponseCollectionMedia.class
        );
    }

    /**
     * Picks a random cached collection, then a random page within it, and delegates to
     * getCollectionPhotos. collectionsCache must already be set; an empty array makes the call do
     * nothing, with no listener callback.
     */
    public void getCollectionPhotosRandom(
        int per_page,
        Executor2 scheduler, DownloadListener downloadListener
    ) {
        if (collectionsCache.length > 0){
            int page;
            Random random = new Random();
            // i is uniform over 0 to length - 1, so every cached collection is equally likely.
            int i = random.nextInt(collectionsCache.length);
            MediaCollection collection = collectionsCache[i];
            // Ceiling division. 45 photos at 20 per page gives 2 + 1 = 3 pages. Needs per_page > 0.
            // With no photos, page 1 is requested, because nextInt rejects a bound of 0.
            int pages = collection.getTotalPhotos() / per_page + (collection.getTotalPhotos() % per_page == 0 ? 0 : 1);
            // With 3 pages, nextInt(3) gives 0 to 2, so pages 1 to 3 are equally likely.
            page = pages > 0 ? random.nextInt(pages) + 1 : 1;
            getCollectionPhotos(collection.getId(), page, per_page, scheduler, downloadListener);
        }
    }

    /**
     * Lists collections for the given page and size and, on success, stores them before forwarding
     * them.
     */
    public void getCollections(
        String url,
        int page,
        int per_page,
        Executor2 scheduler, DownloadListener downloadListener
    ) {
        String requestURL = String.format(
            Locale.ROOT,
            "%s/v1/collections?page=%d&per_page=%d",
            getApiUrl(), page, per_page
        );
        get(requestURL, scheduler, new DownloadListener() {
            @Override
            public void onDownload(Object o) {
                PexelsResponseCollection pexelsResponseCollection = (PexelsResponseCollection) o;
                // Replaces rather than appends, so random picks only draw from the most recently
                // loaded page of collections.
                collectionsCache = pexelsResponseCollection.getResults();
                downloadListener.onDownload(collectionsCache);
            }

            @Override
            public void onProgress(float percent) {
                downloadListener.onProgress(percent);
            }

            @Override
            public void onError(String message) {
                downloadListener.onError(message);
            }
        }, PexelsResponseCollection.class);
    }

    /**
     * Returns the stored array itself, so changes to its elements change the cache.
     */
    public MediaCollection[] getCollectionsCache() {
        return collectionsCache;
    }

    @Override
    public String getHostName() {
        return "Pexels";
    }

    @Override
    public String getHostUrl() {
        // The %s placeholder for utm_source has to be filled by the caller before the URL is
        // usable.
        return "https://pexels.com/?utm_source=%s&utm_medium=referral";
    }

    /**
     * The caller's listener is passed straight to get, so onDownload receives the parsed
     * PexelsPhoto itself.
     */
    public void getPhoto(
        String id,
        Executor2 executor,
        DownloadListener downloadListener
    ) {
        String requestURL = String.format(Locale.getDefault(), "%s/v1/photos/%s", getApiUrl(), id);
        get(requestURL, executor, downloadListener, PexelsPhoto.class);
    }

    /**
     * Searches landscape photos. The listener gets the whole PexelsResponsePhoto, so unlike the
     * collection getters the paging totals stay available.
     */
    public void getPhotos(
        String query,
        int page,
        int perPage,
        Executor2 scheduler,
        DownloadListener downloadListener
    ) {
        String url_request = String.format(
            Locale.ROOT,
            "%s/v1/search?query=%s&page=%d&per_page=%d&orientation=landscape",
            getApiUrl(), query, page, perPage
        );
        get(url_request, scheduler, new DownloadListener() {
            @Override
            public void onDownload(Object o) {
                downloadListener.onDownload((PexelsResponsePhoto) o);
            }

            @Override
            public void onProgress(float percent) {
                downloadListener.onProgress(percent);
            }

            @Override
            public void onError(String message) {
                downloadListener.onError(message);
            }
        }, PexelsResponsePhoto.class);
    }

    /**
     * Like getPhoto, the caller's listener receives the parsed PexelsVideo directly.
     */
    public void getVideo(
        String id,
        Executor2 executor,
        DownloadListener downloadListener
    ) {
        String requestURL = String.format(Locale.getDefault(), getApiUrl() + "/videos/videos/%s", id);
        get(requestURL, executor, downloadListener, PexelsVideo.class);
    }

    /**
     * Video counterpart of getPhotos: it uses the videos search path and forwards the whole
     * PexelsResponseVideo.
     */
    public void getVideos(
        String query,
        int page,
        int perPage,
        Executor2 scheduler,
        DownloadListener downloadListener
    ) {
        String urlRequest = String.format(
            Locale.ROOT,
            "%s/videos/search?query=%s&page=%d&per_page=%d&orientation=landscape",
            getApiUrl(), query, page, perPage
        );
        get(urlRequest, scheduler, new DownloadListener() {
            @Override
            public void onDownload(Object o) {
                downloadListener.onDownload((PexelsResponseVideo) o);
            }

            @Override
            public void onProgress(float percent) {
                downloadListener.onProgress(percent);
            }

            @Override
            public void onError(String message) {
                downloadListener.onError(message);
            }
        }, PexelsResponseVideo.class);
    }

    /**
     * Unlike the other getters, cover loads go through requestCollectionCover rather than get.
     */
    public void loadCollectionCover(String idCollection, int page, int per_page, Executor2 scheduler, DownloadListener downloadListener) {
        // Same URL that getCollectionPhotos builds for the same arguments.
        String url = String.format(
            Locale.ROOT,
            "%s/v1/collections/%s?page=%d&per_page=%d&sort=desc",
            getApiUrl(), idCollection, page, per_page
        );

        // The download is wrapped by the scheduler and run at once; which thread it runs on
        // depends on what Executor2.wrap returns.
        scheduler.wrap(() -> requestCollectionCover(downloadListener, url)).run();
    }

    /**
     * Unlike the getters, this overwrites the scheduler and decoder of the shared inherited
     * downloader, so those values persist for its later uses. Query, colour, page size and page
     * come from the base class, and orientation is always landscape before requestCheck sends the
     * request.
     */
    @Override
    public void searchImage(Executor2 scheduler1) {
        downloader.scheduler = scheduler1;
        downloader.cache = new ContentPreparePexelsResponseGSON();

        PexelsParameters pexelsParameters = new PexelsParameters();
        pexelsParameters.setQuery(getQuery());
        pexelsParameters.setColor(getColor());
        pexelsParameters.setPerPage(getPerPage());
        pexelsParameters.setPage(getPage());
        pexelsParameters.setOrientation(PexelsOrientation.landscape);
        super.requestCheck(new PexelsRequest(pexelsParameters));
    }

    /**
     * Mirrors searchImage with the video decoder and a request built with HostMediaType.video.
     */
    @Override
    public void searchVideo(Executor2 scheduler1) {
        downloader.scheduler = scheduler1;
        downloader.cache = new ContentPreparePixelsResponseVideoGSON();

        PexelsParameters pexelsParameters = new PexelsParameters();
        pexelsParameters.setQuery(getQuery());
        pexelsParameters.setColor(getColor());
        pexelsParameters.setPerPage(getPerPage());
        pexelsParameters.setPage(getPage());
        pexelsParameters.setOrientation(PexelsOrientation.landscape);
        super.requestCheck(new PexelsRequest(HostMediaType.video, pexelsParameters));
    }

    public void setCollectionsCache(MediaCollection[] collectionsCache) {
        this.collectionsCache = collectionsCache;
    }

    /**
     * Maps the type name in each collection-media item to the class it is parsed into; both
     * polymorphic parse paths use it. Instance initialisers run before the constructor body, so it
     * is ready before any request.
     */
    Map<String, Class<?>> selVal = new HashMap<String, Class<?>>() {{
        put("Photo", PexelsPhoto.class);
        put("Video", PexelsVideo.class);
    }};

    /**
     * Decoder that searchImage installs; it parses the body as a photo search response, and its
     * private constructor can still be called from the enclosing class.
     */
    public static class ContentPreparePexelsResponseGSON implements ContentDecoder {
        private ContentPreparePexelsResponseGSON() {}

        @Override
        public PexelsResponse content(byte[] content, long cost) {
            return (PexelsResponse) ResponseParser.parse(content, PexelsResponsePhoto.class);
        }
    }

    /**
     * Decoder that searchVideo installs; it parses the body as a video search response.
     */
    public static class ContentPreparePixelsResponseVideoGSON implements ContentDecoder {
        private ContentPreparePixelsResponseVideoGSON() {}

        @Override
        public PexelsResponse<?> content(byte[] content, long cost) {
            return (PexelsResponse) ResponseParser.parse(content, PexelsResponseVideo.class);
        }
    }
}
