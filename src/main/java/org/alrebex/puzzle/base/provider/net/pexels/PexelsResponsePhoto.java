/*
 * Page of photo search results; ContentPreparePixelsResponseGSON targets this class for
 * searchImage.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public class PexelsResponsePhoto extends PexelsResponse<PexelsPhoto> {

	private PexelsPhoto[] photos;

	public PexelsResponsePhoto(int total_results, PexelsPhoto[] photos){
		this.photos = photos;
	}

	@Override
	public PexelsPhoto[] getResults() {
		return photos;
	}
}
