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
        // Integer division plus one. 40 results at 20 per page gives 3, and 45 gives 3.
        // countMedias must be non-zero.
        return total_results / countMedias + 1;
    }

    public int getTotal() {
        return total_results;
    }
}
