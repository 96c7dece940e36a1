/*
 * Keeps the state that media providers share: the search query, page and page size, a path, an
 * executor, a download listener, and the last request and response. The interface setters return
 * this so calls can chain, e.g. setQuery("cats").setPage(2). Subclasses write req and res
 * directly: ProviderApi stores each outgoing request in req and each non-null downloaded response
 * in res.
 */
package org.alrebex.puzzles.base.provider;

import listener.DownloadListener;

import executor.Executor2;

public abstract class BaseProvider implements MediaProvider {
    protected DownloadListener onDownloadListener;

    private String path;

    protected Object req;
    protected Object res;
    protected String query = "";
    /**
     * Starts at 1; ProviderApi.clearHistory resets it to 1 and ProviderApi.requestBack restores it
     * from an earlier request.
     */
    protected Integer page = 1;
    private Integer perPage = 20;
    private Executor2 executor = new Executor2();

    public Executor2 getExecutor() {
        return executor;
    }

    public DownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }

    public Integer getPage() {
        return page;
    }

    public String getPath() {
        return path;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public String getQuery() {
        return query;
    }

    public Object getRequest() {
        return req;
    }

    public Object getResponse() {
        return res;
    }

    @Override
    public MediaProvider setExecutor(Executor2 executor) {
        this.executor = executor;
        return this;
    }

    @Override
    public MediaProvider setOnDownloadListener(DownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    @Override
    public MediaProvider setPage(Integer updatePage) {
        this.page = updatePage;
        return this;
    }

    public MediaProvider setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public MediaProvider setPerPage(Integer perPage) {
        this.perPage = perPage;
        return this;
    }

    @Override
    public MediaProvider setQuery(String query) {
        this.query = query;
        return this;
    }

    public void setResponse(Object res) {
        this.res = res;
    }
}
