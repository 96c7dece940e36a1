/*
 * Holds one search hit as Gson fills it from the response JSON, with getters over its fields plus
 * helpers that split the tag string and rewrite the web-format URL to another size. Only some
 * fields have getters; the rest are filled but not exposed.
 */
package org.alrebex.puzzle.store.net;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.List;

public class PixabayImage {
    private int id;
    private String tags;
    private String previewURL;
    private String webformatURL;
    private int webformatWidth;
    private int webformatHeight;
    private String largeImageURL;
    private int views;
    private int downloads;
    private int favorites;
    private int likes;
    private int comments;
    private String user;
    private int user_id;
    private String userImageURL;
    private int previewWidth;
    private int previewHeight;
    private String pageURL;
    private String type;
    private int imageWidth;
    private int imageHeight;
    private int imageSize;

    public int getId() {
        return id;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Splits on ", " exactly, so "cat, animal, pet" gives [cat, animal, pet]; tags must be
     * non-null.
     */
    public List<String> getTagList() {
        return ArrayUtils.toArrayList(tags.split(", "));
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    /**
     * Constant names are used literally as the replacement text in getWebformatURL(WebSize).
     */
    public enum WebSize {_180, _340, _640, _960}

    public String getWebformatURL(WebSize size) {
        // Replaces every "_640" in the URL with the size name, so _340 turns "abc_640.jpg" into
        // "abc_340.jpg"; a URL without "_640" is returned unchanged.
        String url = webformatURL;
        url = url.replace("_640", size.toString());
        return url;
    }

    public int getWebformatWidth() {
        return webformatWidth;
    }

    public int getWebformatHeight() {
        return webformatHeight;
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    public int getViews() {
        return views;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }
}
