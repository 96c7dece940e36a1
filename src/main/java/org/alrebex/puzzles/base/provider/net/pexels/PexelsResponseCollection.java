/*
 * Response body of the collections listing; Pexels.getCollections takes its array as
 * collectionsCache.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

public class PexelsResponseCollection extends PexelsResponse<PexelsCollection> {
    private final PexelsCollection[] collections;

    public PexelsResponseCollection(int perPage, PexelsCollection[] collections) {
        this.collections = collections;
    }

    @Override
    public PexelsCollection[] getResults() {
        return collections;
    }
}
