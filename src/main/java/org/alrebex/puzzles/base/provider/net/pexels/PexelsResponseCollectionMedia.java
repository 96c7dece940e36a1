/*
 * Response body of one collection's media, with photos and videos held together as Media; Pexels
 * forwards only this array.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import org.alrebex.puzzles.base.provider.Media;

public class PexelsResponseCollectionMedia extends PexelsResponse<Media> {
    private String id;
    private final Media[] media;

    public PexelsResponseCollectionMedia(int perPage, Media[] media) {
        this.media = media;
    }

    public String getId() {
        return id;
    }

    @Override
    public Media[] getResults() {
        return media;
    }
}
