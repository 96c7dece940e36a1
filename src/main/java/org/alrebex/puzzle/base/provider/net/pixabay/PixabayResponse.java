/*
 * Holds one page of search results, meaning the overall total, totalHits and the hits array, with
 * helpers to count pages and reorder the hits.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.Comparator;

import org.alrebex.puzzle.base.provider.net.HostResponse;

public class PixabayResponse extends HostResponse<PixabayImage> {
    private int total;
    private int totalHits;
    private PixabayImage[] hits;

    public PixabayResponse(int total, int totalHits, PixabayImage[] hits) {
        this.total = total;
        this.totalHits = totalHits;
        this.hits = hits;
    }

    public int getPageCount(int perPage) {
        // Rounds up so a partial last page counts: 45 hits at 20 per page gives 3. perPage 0
        // throws ArithmeticException.
        return (this.totalHits + perPage - 1) / perPage;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalHits() {
        return this.totalHits;
    }

    /**
     * Sorts the hits array in place, so later getResults calls see the new order. An empty array
     * is skipped and a null one throws NullPointerException. Arrays.sort on objects is stable, so
     * equal hits keep their relative order.
     */
    public void sort(Comparator<PixabayImage> comparator) {
        PixabayImage[] hits = this.hits;
        if (hits.length > 0) {
            Arrays.sort(hits, 0, hits.length, comparator);
        }
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this response.
     */
    public PixabayImage[] getResults() {
        return this.hits;
    }
}
