/*
 * Gson-mapped search result holding the two totals and the array of hits, which sort() reorders in
 * place.
 */
package org.alrebex.puzzle.store.net;

import java.util.Arrays;
import java.util.Comparator;

public class PixabayResponse {

    private int total;
    private int totalHits;
    private PixabayImage[] hits;

    public int getTotal() {
        return total;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public PixabayImage[] getHits() {
        return hits;
    }

    public void sort(Comparator<PixabayImage> c) {
        // Expects hits to be non-null; an empty array is left as it is.
        if (hits.length > 0) {
            Arrays.sort(hits, 0, hits.length, c);
        }
    }
}
