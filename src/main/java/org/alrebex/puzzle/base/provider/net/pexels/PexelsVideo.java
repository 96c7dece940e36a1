/*
 * Wraps one Pexels video for the Video API. Still images come from rewriting the query string of
 * image for a given width, with the height kept in proportion. Playable links are picked from
 * video_files by exact width or by the "hls" quality.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.alrebex.puzzle.base.provider.net.Video;

public class PexelsVideo extends Video {

	private int duration;
	private int height;
	private int width;
	/**
	 * Not derived from other fields, unlike in PexelsPhoto; getUserName and getProfileUrl need it
	 * to be non-null.
	 */
	private PexelsUser user;

	private String image;
	private String type;
	private PexelsVideoFiles[] video_files;
	private PexelsVideoPictures[] video_pictures;
	private String url;
	private String id;
	private String[] tags;

	public int getDuration() {
		return this.duration;
	}

	public int getHeight() {
		return this.height;
	}

	public String getId() {
		return this.id;
	}

	public String getImage() {
		return this.image;
	}

	/**
	 * The image getters use fixed widths: HD 1280, SD 960, medium 640, small 320 and preview 160.
	 */
	@Override
	public String getImageHD() {
		return getCustomImageURL(1280);
	}

	@Override
	public String getImageSD() {
		return getCustomImageURL(960);
	}

	@Override
	public String getMediumURL() {
		return getCustomImageURL(640);
	}

	public String getPageURL() {
		return this.url;
	}

	@Override
	public String getPreviewURL() {
		return getCustomImageURL(160);
	}

	@Override
	public String getProfileUrl() {
		return getUser().getUrl();
	}

	@Override
	public String getSmallUrl() {
		return getCustomImageURL(320);
	}

	@Override
	public String getStringId() {
		return id;
	}

	@Override
	public List<String> getTagList() {
		// Arrays.asList returns a fixed-size view backed by tags, unlike the copy in PexelsPhoto;
		// null tags give an empty list.
		return tags!=null?Arrays.asList(tags):new ArrayList<String>();
	}

	public String getTags() {
		return Arrays.toString(this.tags).replace("[", "").replace("]", "").replaceAll(" ", "");
	}

	public PexelsUser getUser() {
		return this.user;
	}

	@Override
	public String getUserName() {
		return getUser().getName();
	}

	public PexelsVideoFiles[] getVideoFiles() {
		return this.video_files;
	}

	public PexelsVideoPictures[] getVideoPictures() {
		return this.video_pictures;
	}

	public int getWidth() {
		return this.width;
	}

	@Override
	public boolean isDownload() {
		return url != null;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public PexelsVideo(String id) {
		this.id = id;
	}

	private String getVideoWithWidth(int width){
		// Needs an exact width match and returns the first one found; with files 640 and 1280
		// wide, getVideoFHD returns "". A null video_files throws NullPointerException in this
		// loop.
		for(PexelsVideoFiles video_file:video_files){
			if(video_file.getWidth()==width){
				return video_file.getLink();
			}
		}
		return "";
	}

	@Override
	public String getVideoHD() {
		return getVideoWithWidth(1280);
	}

	@Override
	public String getVideoSD() {
		return getVideoWithWidth(960);
	}

	@Override
	public String getVideoFHD() {
		return getVideoWithWidth(1920);
	}

	@Override
	public String getVideoQHD() {
		return getVideoWithWidth(2560);
	}

	@Override
	public String getVideoUHD() {
		return getVideoWithWidth(3840);
	}

	@Override
	public String getVideoHLS() {
		for(PexelsVideoFiles video_file:video_files){
			// Compared ignoring case, so "HLS" also matches; a file with a null quality throws
			// NullPointerException when the loop reaches it.
			if(video_file.getQuality().equalsIgnoreCase("hls")){
				return video_file.getLink();
			}
		}
		return "";
	}

	@Override
	public String getVideoLD() {
		return getVideoWithWidth(640);
	}

	@Override
	public String getVideoULD() {
		return getVideoWithWidth(320);
	}

	@Override
	public String getUserAvatarUrl() {
		return "";
	}

	@Override
	public String getCustomImageURL(int width) {
		// Keeps the aspect ratio: a 1920x1080 video at width 640 gives 1080 / 1920 * 640 = 360.
		// Float division is needed here, because int division would give 0 whenever the height is
		// smaller than the width.
		int height = (int)((float)this.height/this.width*width);
		String url = this.image;
		// Drops everything from the first '?' of image and appends the crop parameters, so image
		// must contain '?'; otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		url = url.substring(0, url.indexOf('?'))
		.concat(String.format(Locale.ROOT, "?fit=crop&w=%d&h=%d&auto=compress&cs=tinysrgb", width, height));
		return url;
	}
}
