/*
 * Photographer data attached to a photo. UnsplashImage reads the name, the medium profile image
 * URL and the HTML link from it for attribution.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public class UnsplashUser {

    private String id;
    private String username;
    private String name;
    private String first_name;
    private String last_name;
    private String instagram_username;
    private String twitter_username;
    private String portfolio_url;
    private UnsplashUrls profile_image;
    private UnsplashLinks links;

    public UnsplashLinks getLinks() {
        return links;
    }

    public String getName() {
        return name;
    }

    public UnsplashUrls getProfileImage() {
        return profile_image;
    }
}
