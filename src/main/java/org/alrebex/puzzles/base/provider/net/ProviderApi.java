/*
 * Runs searches against a remote image host and keeps a history of issued requests for back
 * navigation. requestCheck appends a request unless it equals the last one, then requestNew points
 * the shared HttpDownloader at the request URI, installs a fresh listener and starts the download.
 * Results land in res and are forwarded to the caller's listener. requestBack drops the newest
 * entry, restores query, page and color from the entry before it, and re-issues that request
 * without adding it again.
 */
package org.alrebex.puzzles.base.provider.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.download.HttpDownloader;

import listener.DownloadListener;

import org.alrebex.puzzles.base.provider.BaseProvider;

import executor.Executor2;

public abstract class ProviderApi<TRequest extends HostProvideImageRequest, TResponse extends HostResponse>
        extends BaseProvider {
    /**
     * The newest request is at the end.
     */
    private final List<TRequest> history = new ArrayList<>();
    private String color;
    protected String keyApi;
    protected HttpDownloader downloader;

    public ProviderApi(String keyApi) {
        this(keyApi, null);
    }

    public ProviderApi(String keyApi, DownloadListener onDownloadListener) {
        this.keyApi = keyApi;
        this.onDownloadListener = onDownloadListener;
        this.downloader = new HttpDownloader("");
    }

    public void clearHistory() {
        history.clear();

        // Page goes back to 1 and color is cleared, but the query is kept.
        page = 1;
        color = null;
    }

    public String getColor() {
        return color;
    }

    public HttpDownloader getDownloader() {
        return downloader;
    }

    public TRequest getRequestBack() {
        // The second-to-last entry, which requestBack would return to; null when there are fewer
        // than two.
        if (history.size() > 1) {
            return history.get(history.size() - 2);
        }

        return null;
    }

    public String getSearchTerm() {
        String query = this.query;

        if (this.query.isEmpty()) {
            query = "..";
        }

        // For example, an empty query on page 2 with no color gives ".., 2, null"; the whole
        // string is lower-cased.
        return String.format(Locale.getDefault(), "%s, %d, %s", query, page, color).toLowerCase();
    }

    public abstract String getHostName();
    public abstract String getHostUrl();

    public boolean isHistoryExist() {
        return history.size() > 1;
    }

    @Override
    public ProviderApi<TRequest, TResponse> setExecutor(Executor2 executor) {
        // Only the downloader's scheduler changes; the executor field in BaseProvider keeps its
        // value.
        this.downloader.scheduler = executor;
        return this;
    }

    public ProviderApi<TRequest, TResponse> setColor(String color) {
        this.color = color;

        return this;
    }

    public void requestCheck(TRequest request) {
        if (!history.isEmpty()) {
            // The comparison is by URI with case ignored, so re-sending the current search does
            // nothing.
            if (history.get(history.size() - 1).equals(request)) {
                return;
            }
        }

        history.add(request);

        requestNew(request);
    }

    public void requestBack() {
        if (history.size() > 1) {
            history.remove(history.size() - 1);

            // After the removal, the new last entry is the target; it is not re-added, so the
            // history shrinks by one.
            HostProvideImageRequest request = history.get(history.size() - 1);

            query = request.getParameters().getQuery();
            page = request.getParameters().getPage();
            color = request.getParameters().getColor();

            requestNew((TRequest) request);
        }
    }

    private void requestNew(TRequest request) {
        this.req = request;

        if (this.downloader == null)
            return;

        this.downloader.url = request.getUri();
        // A new listener for each request replaces the previous one on the shared downloader; a
        // null response triggers no callback and leaves res unchanged.
        this.downloader.listener = new DownloadListener<TResponse>() {
            @Override
            public void onDownload(TResponse response) {
                if (response != null) {
                    ProviderApi.this.res = response;

                    if (onDownloadListener != null) {
                        onDownloadListener.onDownload(response);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }

            @Override
            public void onProgress(float progress) {
                if (onDownloadListener != null) {
                    onDownloadListener.onProgress(progress);
                }
            }
        };

        downloader.execute();
    }

    public abstract void searchImage(Executor2 executor);

    public abstract void searchVideo(Executor2 executor);

    @Override
    public abstract void request();
}
