/*
 * Wraps one Pexels photo for the Photo API. The URL getters read renditions from src, and the user
 * getters read a PexelsUser built from the flat photographer fields.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.alrebex.puzzle.base.provider.net.Photo;

public class PexelsPhoto extends Photo {

	private String avg_color;

	private int height;
	private int photographer_id;
	private int width;
	private PexelsUser user = null;

	private String photographer;
	private String photographer_url;
	private PexelsUrls src;
	private String type;
	private String url;
	private String id;
	private String[] tags;

	public String getColor() {
		return avg_color;
	}

	@Override
	public String getCustomImageURL(int width) {
		// Appends &w=<width> to the original URL, so that URL is expected to already carry a query
		// string; a width of 640 adds &w=640.
		return String.format(Locale.ROOT, "%s&w=%d", src.getOriginal(), width);
	}

	public int getHeight() {
		return this.height;
	}

	public String getId() {
		return this.id;
	}

	@Override
	public String getImageHD() {
		return src.getLarge2x();
	}

	@Override
	public String getImageSD() {
		return src.getLarge();
	}

	@Override
	public String getMediumURL() {
		return src.getMedium();
	}

	public String getPageURL() {
		return this.url;
	}

	@Override
	public String getPreviewURL() {
		return src.getTiny();
	}

	@Override
	public String getProfileUrl() {
		return getUser().getUrl();
	}

	@Override
	public String getSmallUrl() {
		return src.getSmall();
	}

	@Override
	public String getStringId() {
		return id;
	}

	@Override
	public List<String> getTagList() {
		ArrayList<String> list = new ArrayList<>();
		// Null tags give an empty list, and the list is a separate copy, so changing it leaves the
		// tags array untouched.
		if(tags!=null){
			for(String tag:tags){
				list.add(tag);
			}
		}
		return list;
	}

	public String getTags() {
		// Removes the brackets and every space from Arrays.toString: [sea, red sky] becomes
		// sea,redsky, and null tags give "null".
		return Arrays.toString(this.tags).replace("[", "").replace("]", "").replaceAll(" ", "");
	}

	public PexelsUrls getUrls() {
		return this.src;
	}

	public PexelsUser getUser() {
		// Built on first use and cached; the photographer fields have no setters, so the cached
		// user stays consistent with them.
		if(user==null){
			user = new PexelsUser(photographer_id,photographer,photographer_url);
		}
		return this.user;
	}

	@Override
	public String getUserAvatarUrl() {
		return "";
	}

	@Override
	public String getUserName() {
		return getUser().getName();
	}

	public int getWidth() {
		return this.width;
	}

	@Override
	public boolean isDownload() {
		// Counts as downloadable only when the page URL is present.
		return url != null;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public PexelsPhoto(String id) {
		
	}

}
