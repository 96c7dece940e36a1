/*
 * Carries one search result: the count of matching saves across all pages, and the saves loaded
 * for the requested page.
 */
package org.alrebex.puzzle.store.save;

import java.util.List;

import org.alrebex.puzzle.serializ.PuzzleSave;

public class SaveResponse {

    private int totalHits;
    private List<PuzzleSave> hits;

    public int getTotalHits() {
        return totalHits;
    }

    public List<PuzzleSave> getHits() {
        return hits;
    }

    public SaveResponse(int totalHits, List<PuzzleSave> hits) {
        this.totalHits = totalHits;
        this.hits = hits;
    }

}
