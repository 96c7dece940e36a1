/*
 * Listing of collections that Pexels.getCollections stores in its collections field; getPageCount
 * and getTotal come from PexelsResponse.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public class PexelsResponseCollection extends PexelsResponse<PexelsCollection> {

	private final PexelsCollection[] collections;

	public PexelsResponseCollection(int total_results, PexelsCollection[] collections){
		this.collections = collections;
	}

	@Override
	public PexelsCollection[] getResults() {
		return collections;
	}

}
