/*
 * Holds link URLs of a photo or user. UnsplashImage.getProfileUrl uses html as the profile page
 * before adding the UTM suffix.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

@SuppressWarnings("unused")
public class UnsplashLinks {
    private String self;
    private String html;
    private String download;
    private String download_location;
    private String likes;
    private String photos;

    public String getDownloadLocation() {
        return download_location;
    }

    public String getHtml() {
        return html;
    }

}
