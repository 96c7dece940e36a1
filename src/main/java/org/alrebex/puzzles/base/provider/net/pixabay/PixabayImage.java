/*
 * One Pixabay image hit, mapping the Photo size getters onto its three stored URLs. The preview
 * URL serves the smallest size, the webformat URL (rewritten to its 340 or 960 variant) the middle
 * sizes, and the large image URL HD and above. The id comes from the preview URL and the tag list
 * from the comma-separated tags text.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.List;

import org.alrebex.puzzles.base.provider.net.Photo;

public class PixabayImage extends Photo {
    private int comments;
    private int downloads;
    private int favorites;
    private String previewURL;
    private int previewWidth;
    private int previewHeight;
    private int id;
    private String pageURL;
    private String type;
    private String tags;
    private int likes;
    private String user;
    private int user_id;
    private String userImageURL;
    private int views;
    private int imageWidth;
    private int imageHeight;
    private String largeImageURL;
    private String webformatURL;
    private int webformatWidth;
    private int webformatHeight;
    private int imageSize;

    /**
     * Puts one URL into all three slots, so every size getter returns it. pageURL stays null, so
     * such an image reports isDownload false.
     */
    public PixabayImage(String urlImage, String tags) {
        this.previewURL = urlImage;
        this.webformatURL = urlImage;
        this.largeImageURL = urlImage;
        this.tags = tags;
    }

    public int getComments() {
        return comments;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    @Override
    public String getProfileUrl() {
        return null;
    }

    @Override
    public String getStringId() {
        // Takes the text between the last '/' and the last '_': a preview path ending in
        // x-12_150.jpg gives x-12. A name with no '_' after the last '/' throws
        // StringIndexOutOfBoundsException.
        return previewURL.substring(previewURL.lastIndexOf('/') + 1, previewURL.lastIndexOf('_'));
    }

    @Override
    public List<String> getTagList() {
        // Splits on a comma followed by a space, so "a, b" gives a and b; the list is fixed size,
        // and null tags throw.
        return Arrays.asList(tags.split(", "));
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String getUrlImageFHD() {
        return largeImageURL;
    }

    @Override
    public String getUrlImageHD() {
        return largeImageURL;
    }

    @Override
    public String getUrlImageLD() {
        return webformatURL;
    }

    @Override
    public String getUrlImageQHD() {
        return largeImageURL;
    }

    @Override
    public String getUrlImageResBigger(int resBigger) {
        return "";
    }

    @Override
    public String getUrlImageResSmaller(int resSmaller) {
        return "";
    }

    public String getWebformatURL(WebSize webSize) {
        // Swaps the _640 size tag in the webformat URL for the enum name, such as _960; a URL
        // without _640 comes back unchanged.
        return webformatURL.replace("_640", webSize.toString());
    }

    @Override
    public String getUrlImageSD() {
        return getWebformatURL(WebSize._960);
    }

    @Override
    public String getUrlImageUHD() {
        return largeImageURL;
    }

    @Override
    public String getUrlImageULD() {
        return previewURL;
    }

    @Override
    public String getUrlImageVLD() {
        return getWebformatURL(WebSize._340);
    }

    @Override
    public String getUserAvatarUrl() {
        return userImageURL;
    }

    @Override
    public String getUserName() {
        return user;
    }

    public int getViews() {
        return views;
    }

    public int getWebformatHeight() {
        return webformatHeight;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    public int getWebformatWidth() {
        return webformatWidth;
    }

    @Override
    public boolean isDownload() {
        return pageURL != null;
    }

    /**
     * Constant names carry the leading underscore so that toString yields the exact suffix used in
     * the URL.
     */
    public enum WebSize {
        _180,
        _340,
        _640,
        _960
    }
}
