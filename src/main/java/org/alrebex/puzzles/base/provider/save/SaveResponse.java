/*
 * One page of saved-puzzle search results: the puzzles on that page plus the total count of
 * matching files, which can be larger than the page.
 */
package org.alrebex.puzzles.base.provider.save;

import java.util.List;

public class SaveResponse
{
    private int totalHits;
    private List<SavePuzzle> hits;

    public SaveResponse(final int totalHits, final List<SavePuzzle> hits)
    {
        this.totalHits = totalHits;
        this.hits = hits;
    }

    public List<SavePuzzle> getHits()
    {
        return this.hits;
    }

    public int getTotalHits()
    {
        return this.totalHits;
    }
}
