/*
 * Holds one page of search results: the photo array, total_pages and total.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import org.alrebex.puzzle.base.provider.net.HostResponse;

@SuppressWarnings("unused")
public class UnsplashResponse extends HostResponse<UnsplashImage> {
    private int total;
    private int total_pages;

    private UnsplashImage[] results;

    /**
     * The constructor leaves total unset, so it stays 0 unless filled by other means.
     */
    public UnsplashResponse(int total_pages, UnsplashImage[] results) {
        this.total_pages = total_pages;
        this.results = results;
    }

    /**
     *
     * @param perPage
     *  ページ数
     *
     * @return
     *  全ページ数
     */
    @Override
    public int getPageCount(int perPage) {
        // perPage is not read: the count is total_pages as received, for example 12 whatever
        // perPage is.
        return total_pages;
    }

    /**
     *
     * @return
     *  全件数
     */
    public int getTotal() {
        return total;
    }

    @Override
    public UnsplashImage[] getResults() {
        return results;
    }
}
