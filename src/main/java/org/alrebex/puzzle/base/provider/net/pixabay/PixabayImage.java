/*
 * Holds one Pixabay hit and exposes it through the Photo accessors. Fields are set by name from
 * response data or by the constructor from a preview URL and tags. Size variants come from
 * rewriting the "_640" marker in the web-format URL, and the string id is cut out of the preview
 * URL's file name.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.List;

import org.alrebex.puzzle.base.provider.net.Photo;

@SuppressWarnings("UnusedDeclaration")
public class PixabayImage extends Photo {
    private int id;
    private String pageURL;
    private String type;
    private String tags;
    private String previewURL;
    private int previewWidth;
    private int previewHeight;
    private String webformatURL;
    private int webformatWidth;
    private int webformatHeight;
    private String largeImageURL;
    private int views;
    private int downloads;
    private int likes;
    private int comments;
    private int user_id;
    private String user;
    private String userImageURL;
    private int imageWidth;
    private int imageHeight;
    private int imageSize;

    private int favorites;

    /**
     * Sets the preview, web-format and large URLs all to previewURL, so every size accessor
     * returns that one URL unless it contains "_640".
     */
    public PixabayImage(String previewURL, String tags) {
        this.previewURL = previewURL;
        this.webformatURL = previewURL;
        this.largeImageURL = previewURL;
        this.tags = tags;
    }

    public int getComments() {
        return comments;
    }

    @Override
    public String getCustomImageURL(int i) {
        return largeImageURL;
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

    @Override
    public String getImageHD() {
        return largeImageURL;
    }

    @Override
    public String getImageSD() {
        return getWebformatURL(WebSize._960);
    }

    public int getLikes() {
        return likes;
    }

    @Override
    public String getMediumURL() {
        return webformatURL;
    }

    @Override
    public String getPreviewURL() {
        return previewURL;
    }

    /**
     * The id is the part of the preview file name between the last '/' and the last '_'.
     *
     * @return Id
     */
    @Override
    public String getStringId() {
        // Example: ".../flower-123_150.jpg" gives "flower-123". If the URL has no '_' after its
        // last '/', the end index falls before the start and substring throws
        // StringIndexOutOfBoundsException.
        return previewURL.substring(previewURL.lastIndexOf('/') + 1, previewURL.lastIndexOf('_'));
    }

    @Override
    public List<String> getTagList() {
        // "sea, sky" gives [sea, sky]; tags separated by a bare comma stay joined. The list is
        // fixed-size, and null tags throw NullPointerException.
        return Arrays.asList(tags.split(", "));
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String getSmallUrl() {
        return getWebformatURL(WebSize._340);
    }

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
        // The constructor leaves pageURL null and the class has no setter for it, so images built
        // with that constructor report false.
        return pageURL != null;
    }

    public String getWebformatURL(WebSize size) {
        // Example: "..._640.jpg" with _960 becomes "..._960.jpg"; every "_640" occurrence is
        // replaced, and a URL without one comes back unchanged.
        return webformatURL.replace("_640", size.toString());
    }

    @Override
    public String getProfileUrl() {
        return null;
    }

    public enum WebSize {
        _180,
        _340,
        _640,
        _960;
    }
}
