/*
 * Media of one collection, unwrapped by Pexels.getCollectionPhotos. It is the only response class
 * converted with selVal, which maps "Photo" and "Video" to their classes.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import i.a.d.f.d.a_2;

public class PexelsResponseCollectionMedia extends PexelsResponse<a_2> {

	private final a_2[] media;
	private String id;

	public PexelsResponseCollectionMedia(int total_results, a_2[] media){
		this.media = media;
	}

	public String getId() {
		return id;
	}

	@Override
	public a_2[] getResults() {
		return media;
	}

}
