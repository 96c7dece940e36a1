/*
 * Page of video search results; ContentPreparePixelsResponseVideoGSON targets this class for
 * searchVideo.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public class PexelsResponseVideo extends PexelsResponse<PexelsVideo> {

	private PexelsVideo[] videos;

	public PexelsResponseVideo(int total_results, PexelsVideo[] videos){
		this.videos = videos;
	}

	@Override
	public PexelsVideo[] getResults() {
		return videos;
	}

}
