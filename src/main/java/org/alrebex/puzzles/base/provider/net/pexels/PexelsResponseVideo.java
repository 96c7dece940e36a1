/*
 * Response body of a video search; getResults returns its videos, and the paging totals come from
 * the parent class.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

public class PexelsResponseVideo extends PexelsResponse<PexelsVideo> {
    private PexelsVideo[] videos;

    public PexelsResponseVideo(int perPage, PexelsVideo[] videos) {
        this.videos = videos;
    }

    @Override
    public PexelsVideo[] getResults() {
        return videos;
    }
}
