/*
 * Holds one page of Pixabay hits with the total and totalHits counts. Paging math uses totalHits,
 * and sort reorders the same array that getResults returns.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.Comparator;

import org.alrebex.puzzles.base.provider.net.HostResponse;

public class PixabayResponse extends HostResponse<PixabayImage> {
    private int total;
    private int totalHits;
    private PixabayImage[] hits;

    public PixabayResponse(int total, int totalHits, PixabayImage[] hits) {
        this.total = total;
        this.totalHits = totalHits;
        this.hits = hits;
    }

    @Override
    public int getPageCount(int perPage) {
        // Rounds up so a final partial page counts. Example: 95 hits at 20 per page give 5. A perPage of 0
        // throws ArithmeticException.
        return (totalHits + perPage - 1) / perPage;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void sort(Comparator<PixabayImage> comparator){
        // Sorts in place, so getResults sees the new order. The length check skips empty arrays,
        // while null hits throw.
        if (hits.length > 0) Arrays.sort(hits, 0, hits.length, comparator);
    }

    @Override
    public PixabayImage[] getResults() {
        return hits;
    }
}
