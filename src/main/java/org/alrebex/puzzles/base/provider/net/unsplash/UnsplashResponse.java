/*
 * Decoded search result page: the matching images plus the total and the page count reported by
 * the server.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import org.alrebex.puzzles.base.provider.net.HostResponse;

public class UnsplashResponse extends HostResponse<UnsplashImage> {

    private int total;
    private int total_pages;
    private UnsplashImage[] results;

    public UnsplashResponse(int total_pages, UnsplashImage[] results) {
        this.total_pages = total_pages;
        this.results = results;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public UnsplashImage[] getResults() {
        return results;
    }

    /**
     * Returns the total_pages value decoded from the response.
     */
    @Override
    public int getPageCount(int limit) {
        return total_pages;
    }
}
