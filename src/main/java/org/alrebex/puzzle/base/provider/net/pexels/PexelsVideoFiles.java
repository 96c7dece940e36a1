/*
 * One encoded file of a video, read only through getters; PexelsVideo picks a link by exact width
 * or by the "hls" quality.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

public class PexelsVideoFiles {

	private int id;
	private String quality;
	private String file_type;
	private int width;
	private int height;
	private String link;

	public String getFileType() {
		return this.file_type;
	}

	public int getHeight() {
		return this.height;
	}

	public int getId() {
		return this.id;
	}

	public String getLink() {
		return this.link;
	}

	public String getQuality() {
		return this.quality;
	}

	public int getWidth() {
		return this.width;
	}

}
