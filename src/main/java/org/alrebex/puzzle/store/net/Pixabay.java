/*
 * Wraps a Retrofit client for the Pixabay image search API, keeping the current query, page and
 * colour filter as mutable state that the setters change before searchImage() sends it. Each
 * public searchImage() call pushes a snapshot onto the history list, and searchHistoryBack() pops
 * the newest entry to replay the one before it. Results arrive asynchronously: the response body
 * is stored, sorted if a comparator is set, then handed to the download listener, which also gets
 * failure messages. The constructor's listener is also passed to the OkHttp builder as its
 * progress listener, so ProgressResponseBody reports read percentage while a body streams.
 */
package org.alrebex.puzzle.store.net;

import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.net.OnProgressListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Pixabay {

    private String keyApi;
    private OnDownloadListener<PixabayResponse> onDownloadListener;
    /**
     * Read once when the class is initialised, so setting the pixabay.url system property later
     * does not affect new instances.
     */
    private static String baseUrl = System.getProperty("pixabay.url", "https://pixabay.com");

    /**
     * The last element is the search currently shown; a size above one means an earlier search can
     * be returned to.
     */
    List<HistorySearch> history = new ArrayList<>();
    /**
     * Also used by ProgressResponseBody to estimate the body length when the server does not send
     * one.
     */
    private Integer perPage = 20;
    /**
     * Null means getOptions() sends no lang parameter.
     */
    private PixabayLang lang = null;

    private String query = "";
    private Integer page = 1;
    private List<PixabayColor> colors = new ArrayList<>();
    /**
     * Holds the body of the most recent response, which is null before the first reply or when
     * Retrofit gave no body.
     */
    private PixabayResponse pixabayResponse = null;

    private Retrofit retrofit;
    private PixabayApi pixabayApi;
    private Comparator<PixabayImage> imageComparator;

    public void setImageComparator(Comparator<PixabayImage> c) {
        imageComparator = c;
    }

    /**
     * History entries do not store this value, so replayed searches use whatever page size is
     * current.
     */
    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    /**
     * Setters only change state; nothing is sent until searchImage() is called.
     */
    public Pixabay setQuery(String query) {
        this.query = query;
        return this;
    }

    public Integer getPage() {
        return page;
    }

    public Pixabay setPage(int page) {
        this.page = page;
        return this;
    }

    public Pixabay addColor(PixabayColor color) {
        this.colors.add(color);
        return this;
    }

    public Pixabay addColors(PixabayColor[] colors) {
        this.colors.addAll(Arrays.asList(colors));
        return this;
    }

    public Pixabay clearColors() {
        this.colors.clear();
        return this;
    }

    public PixabayResponse getPixabayResponse() {
        return pixabayResponse;
    }

    /**
     * Without a listener, results are only stored in pixabayResponse and the progress interceptor
     * passes responses through untouched.
     */
    public Pixabay(String keyApi) {
        this(keyApi, null);
    }

    public Pixabay(String keyApi, OnDownloadListener<PixabayResponse> onDownloadListener) {
        this.keyApi = keyApi;
        this.onDownloadListener = onDownloadListener;

        try {
            // The locale's language code must equal a PixabayLang constant name exactly; otherwise
            // valueOf throws and lang stays null.
            lang = PixabayLang.valueOf(Locale.getDefault().getLanguage());
        } catch (IllegalArgumentException e) {
            // unsupported language: leave lang unset
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpDownloadClientBuilder(onDownloadListener).build())
                .build();
        pixabayApi = retrofit.create(PixabayApi.class);
    }

    public boolean isHistoryExist() {
        // True only with at least two entries, i.e. there is a search before the current one.
        return history.size() > 1;
    }

    public HistorySearch getHistoryBack() {
        // Peeks at the entry before the current one without removing anything; null when there is
        // none.
        HistorySearch backHistorySearch = null;
        if (history.size() > 1) {
            backHistorySearch = history.get(history.size() - 2);
        }
        return backHistorySearch;
    }

    /**
     * Drops the current entry, makes the previous one the current query, page and colours, and
     * re-sends it without pushing it again. Repeated
     * calls walk back to the first search and then do nothing.
     */
    public void searchHistoryBack() {
        if (history.size() > 1) {
            history.remove(history.size() - 1);
            HistorySearch historySearch = history.get(history.size() - 1);
            this.query = historySearch.query;
            this.page = historySearch.page;
            // Copies into the existing list instead of sharing the stored one, so later addColor
            // calls cannot alter the history entry.
            this.colors.clear();
            this.colors.addAll(historySearch.colors);
            searchImage(this.query, this.page, this.colors);
        }
    }

    public void searchImage() {
        // The colour list is copied so later changes to this.colors leave this snapshot as it was
        // sent.
        history.add(new HistorySearch(this.query, this.page, new ArrayList<>(this.colors)));
        searchImage(this.query, this.page, this.colors);
    }

    /**
     * Safe search and the photo image type are fixed here; an empty colour list becomes an empty
     * array, which getOptions() omits.
     */
    private void searchImage(String query, int page, List<PixabayColor> colors) {
        PixabayRequest pixabayRequest = new PixabayRequest.Builder()
                .key(keyApi)
                .q(query)
                .per_page(perPage)
                .page(page)
                .colors(colors.toArray(new PixabayColor[]{}))
                .safesearch(true)
                .image_type(PixabayImageType.photo)
                .lang(lang)
                .build();

        // Requests run asynchronously; if several overlap, whichever response arrives last is the
        // one left in pixabayResponse.
        this.pixabayApi.searchImages(pixabayRequest.getOptions()).enqueue(new Callback<PixabayResponse>() {

            @Override
            public void onResponse(Call<PixabayResponse> call, Response<PixabayResponse> response) {
                // Retrofit returns a null body for non-success HTTP status, in which case the
                // listener is called with null and nothing is sorted.
                pixabayResponse = response.body();
                if (imageComparator != null && pixabayResponse != null) {
                    pixabayResponse.sort(imageComparator);
                }
                if (onDownloadListener != null) {
                    onDownloadListener.onDownload(pixabayResponse);
                }
            }

            @Override
            public void onFailure(Call<PixabayResponse> call, Throwable t) {
                if (onDownloadListener != null) {
                    // The message may be null, depending on the throwable.
                    onDownloadListener.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * One snapshot of the query, page and colours sent by a search.
     */
    public class HistorySearch {
        public String query;
        public Integer page;
        public List<PixabayColor> colors;

        public HistorySearch(String query, Integer page, List<PixabayColor> colors) {
            this.query = query;
            this.page = page;
            this.colors = colors;
        }

        @Override
        public String toString() {
            return String.format("query: %s, page: %d, colors: %s", this.query, this.page, Arrays.toString(this.colors.toArray()));
        }
    }

    /**
     * Short timeouts are used, and the interceptor only wraps bodies when a progress listener is
     * given.
     */
    public OkHttpClient.Builder getOkHttpDownloadClientBuilder(final OnProgressListener onProgressListener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(5, TimeUnit.SECONDS); // connect timeout
        builder.writeTimeout(1, TimeUnit.SECONDS); // write timeout
        builder.readTimeout(5, TimeUnit.SECONDS); // read timeout

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                // With no listener the response is returned unchanged, so no byte counting
                // happens.
                if (onProgressListener == null)
                    return chain.proceed(chain.request());

                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), onProgressListener))
                        .build();
            }
        });

        // From Android N (API 24) connections are limited to TLS 1.2 and three AES-128-GCM suites;
        // older versions keep OkHttp's default connection specs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();

            builder.connectionSpecs(Collections.singletonList(connectionSpec));
        }


        return builder;
    }

    /**
     * Delegates type and length to the wrapped body while counting the bytes read from it.
     */
    private class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final OnProgressListener onProgressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, OnProgressListener onProgressListener) {
            this.responseBody = responseBody;
            this.onProgressListener = onProgressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Cached so repeated source() calls share one buffered stream and one running byte
            // count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Accumulates across every read of this body, giving the bytes consumed so far.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                    // Stays 100 when read returns -1, so the end of the stream is reported as
                    // complete.
                    float progress = 100;
                    // unknown length: estimate it from the page size
                    final long contentLength = responseBody.contentLength() != -1 ? responseBody.contentLength() : 1000 * perPage;
                    if (bytesRead != -1) {
                        // Example: with no length and perPage 20 the estimate is 20000 bytes, so
                        // 5000 bytes read gives 25; a body larger than the estimate yields values
                        // above 100.
                        progress = ((float) totalBytesRead / (float) (contentLength)) * 100;
                    }

                    if (onProgressListener != null) {
                        // Called after every chunk, on whichever thread is reading the body.
                        onProgressListener.onProgress(progress);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
