/*
 * Link set for a photo or user; the HTML link is what UnsplashImage.getProfileUrl builds on.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public class UnsplashLinks {

    private String self;
    private String html;
    private String photos;
    private String likes;
    private String download;
    private String download_location;

    public String getDownloadLocation() {
        return download_location;
    }

    public String getHtml() {
        return html;
    }
}
