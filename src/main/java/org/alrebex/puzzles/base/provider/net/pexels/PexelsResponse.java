package org.alrebex.puzzles.base.provider.net.pexels;

import org.alrebex.puzzles.base.provider.net.HostResponse;

public abstract class PexelsResponse<T> extends HostResponse<T> {
    private String next_page;
    private int page;
    private int per_page;
    private String prev_page;
    private int total_results;

    @Override
    public int getPageCount(int countMedias) {
        // Rounded-up division. 40 results at 20 per page gives 2, 45 gives 3 and 0 gives 0.
        // countMedias must be non-zero.
        return (total_results + countMedias - 1) / countMedias;
    }

    public int getTotal() {
        return total_results;
    }
}
