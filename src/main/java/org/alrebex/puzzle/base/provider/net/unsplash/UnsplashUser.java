/*
 * Holds an Unsplash user's profile data. UnsplashImage reads name for the user name,
 * links.getHtml() for the profile URL and profile_image.getMedium() for the avatar, so those
 * fields must be set before its getters are used.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

@SuppressWarnings("unused")
public class UnsplashUser {
    private String id;
    private String username;
    private String name;

    private String first_name;
    private String last_name;
    private String twitter_username;
    private String portfolio_url;
    private String instagram_username;

    // リンク
    private UnsplashLinks links;
    // プロフィール画像一覧
    private UnsplashUrls profile_image;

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
