/*
 * Keeps a history of image-search requests for one host, runs the current request through the
 * downloader and stores the result. requestCheck appends a request only when it differs from the
 * last history entry, then passes it to requestNew. requestNew attaches a listener that saves each
 * non-null result as the response and forwards every event to onDownloadListener. requestBack
 * drops the newest entry, restores query, page and color from the entry before it, and runs that
 * one again.
 */
package org.alrebex.puzzles.base.provider.net;

import L4.d_2;

import S4.b_2;

import W4.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ProviderImage<TRequest extends HostProvideImageRequest, TResponse extends HostResponse> {
    // key to request to host
    protected String keyApi;
    protected b_2 downloader;
    protected d_2 onDownloadListener;

    private TResponse response = null;
    private TRequest request;
    private final List<TRequest> history = new ArrayList<>();

    private String query = "";
    private Integer page = 1;
    protected Integer perPage = 20;
    private String color;

    /**
     * Called by the listener built in requestNew to store each non-null result on the outer
     * instance.
     */
    public static void setResponse(ProviderImage instance, HostResponse response) {
        instance.response = response;
    }

    public ProviderImage(String key) {
        this(key, null);
    }

    public ProviderImage(String key, d_2 onDownloadListener) {
        this.keyApi = key;
        this.onDownloadListener = onDownloadListener;
        // Every constructor creates a downloader, but the field is protected and can be
        // reassigned, so requestNew still checks it for null.
        downloader = new b_2("");
    }

    // имя хоста
    public abstract String getHostName();

    public abstract String getHostUrl();

    // требующие переопределения методы для каждого сайта
    public abstract void searchImage(a_2 callback);

    public abstract void searchVideo(a_2 callback);

    private void requestNew(TRequest request) {
        // The request is recorded as current before the null check, so getRequest returns it even
        // when nothing is run.
        this.request = request;
        if (downloader == null) {
            return;
        }
        //установка URI подготовленного
        this.downloader.b = request.getUri();
        // слушатель событий загрузки, передающий их дальше
        this.downloader.d = new d_2<TResponse>() {
            @Override
            public void onDownload(TResponse data) {
                // Null data is ignored: the previous response stays and onDownloadListener is not
                // called.
                if (data != null) {
                    setResponse(ProviderImage.this, data);
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownload(data);
                    }
                }
            }

            @Override
            public void onError(String err) {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(err);
                }
            }

            @Override
            public void onProgress(float progress) {
                if (onDownloadListener != null) {
                    onDownloadListener.onProgress(progress);
                }
            }
        };
        downloader.d();
    }

    // очистить историю
    public void clearHistory() {
        // Resets page to 1 and color to null, but query, perPage, request and response keep their
        // values.
        history.clear();
        page = 1;
        color = null;
    }

    public String getColor() {
        return this.color;
    }

    public b_2 getDownloader() {
        return downloader;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public String getQuery() {
        return query;
    }

    // получить последний запрос
    public TRequest getRequest() {
        return this.request;
    }

    // получить предыдущий запрос
    public TRequest getRequestBack() {
        TRequest request = null;
        // The last history entry is the current request, so the previous one is second from the
        // end. With [A, B, C] this returns B; with fewer than two entries it returns null.
        if (history.size() > 1) {
            request = this.history.get(this.history.size() - 2);
        }
        return request;
    }

    // получить ответ
    public TResponse getResponse() {
        return response;
    }

    public String getSearchTerm() {
        // With query "Cats", page 2 and color "Red" this gives "cats, 2, red". An empty query
        // gives "..", and a null color is formatted as "null".
        return String.format(Locale.getDefault(),
                "%s, %d, %s",
                query.isEmpty() ? ".." : query,
                page,
                color).toLowerCase();
    }

    // история не пуста
    public boolean isHistoryExist() {
        // True only with at least two entries, which is exactly when requestBack does anything.
        return this.history.size() > 1;
    }

    public void requestBack() {
        if (this.history.size() > 1) {
            // With [A, B, C], C is removed and B is run again. It goes through requestNew rather
            // than requestCheck, so the history becomes [A, B] and B is not added twice.
            this.history.remove(this.history.size() - 1);
            TRequest request = this.history.get(this.history.size() - 1);
            // установка свойств
            this.query = request.getParameters().getQuery();
            this.page = request.getParameters().getPage();
            this.color = request.getParameters().getColor();
            requestNew(request);
        }
    }

    // если запрос отличается от последнего в истории, добавить его и выполнить
    public void requestCheck(TRequest request) {
        // Only the last entry is compared, using equals. A request repeated immediately is neither
        // recorded nor sent, while an earlier duplicate is added again.
        if (this.history.isEmpty()
                || !this.history.get(this.history.size() - 1).equals(request)) {
            this.history.add(request);
            requestNew(request);
        }
    }

    public ProviderImage<TRequest, TResponse> setColor(String color) {
        this.color = color;
        return this;
    }

    public ProviderImage<TRequest, TResponse> setPage(int page) {
        // The setters change stored state only and send no request.
        this.page = page;
        return this;
    }

    public ProviderImage<TRequest, TResponse> setPerPage(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public ProviderImage<TRequest, TResponse> setQuery(String query) {
        this.query = query;
        return this;
    }
}
