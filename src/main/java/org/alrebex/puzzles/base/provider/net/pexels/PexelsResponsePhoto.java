/*
 * Response body of a photo search; getResults returns its photos, and the paging totals come from
 * the parent class.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

public class PexelsResponsePhoto extends PexelsResponse<PexelsPhoto> {
    private PexelsPhoto[] photos;

    public PexelsResponsePhoto(int perPage, PexelsPhoto[] photos) {
        this.photos = photos;
    }

    @Override
    public PexelsPhoto[] getResults() {
        return photos;
    }
}
