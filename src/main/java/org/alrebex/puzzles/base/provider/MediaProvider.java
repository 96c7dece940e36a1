/*
 * Fluent contract for a media source: set the executor, paging, query and listener, each setter
 * returning the provider, then call request() to fetch.
 */
package org.alrebex.puzzles.base.provider;

import listener.DownloadListener;

import executor.Executor2;

public interface MediaProvider {
    MediaProvider setExecutor(Executor2 executor);
    MediaProvider setPerPage(Integer perPage);
    MediaProvider setPage(Integer updatePage);
    MediaProvider setQuery(String query);
    void request();

    MediaProvider setOnDownloadListener(DownloadListener listener);
}
