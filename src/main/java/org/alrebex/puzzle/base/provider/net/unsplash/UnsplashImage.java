/*
 * Holds one Unsplash photo and exposes it through Photo's getters. Every size getter builds its
 * URL from urls.getRaw() plus a width and a sat=50 parameter. The user getters walk from user into
 * its links and profile_image, so those nested objects must be present before they are called.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.alrebex.puzzle.base.provider.net.Photo;

public class UnsplashImage extends Photo {
    private String id;
    private String created_at;
    private String description;
    private String pageURL;
    private String color;
    private int likes;
    private boolean liked_by_user;

    // Collection ID
    private String[] current_user_collections;

    private int width;
    private int height;

    private UnsplashUser user;
    private UnsplashUrls urls;
    private UnsplashLinks links;

    private UnsplashTag[] tags;

    @Override
    public boolean isDownload() {
        // A photo counts as downloadable only when pageURL is non-null.
        return pageURL != null;
    }

    /**
     *
     * @return
     *  高さ
     */
    public int getHeight() {
        return height;
    }

    /**
     *
     * @return
     *  幅
     */
    public int getWidth() {
        return width;
    }

    /**
     *
     * @return
     *  色
     */
    public String getColor() {
        return color;
    }

    /**
     *
     * @return
     *  Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 作成タイムスタンプ
     */
    public String getCreatedAt() {
        return created_at;
    }

    /**
     *
     * @param tags
     *  Tag情報
     */
    public void setTags(UnsplashTag[] tags) {
        this.tags = tags;
    }

    /**
     *
     * @return
     *  画像URL
     */
    @Override
    public String getImageSD() {
        // Appends with '&', so the raw URL must already carry a query part. Widths run 150 for
        // preview, 340 small, 640 medium, 960 SD and 1280 HD.
        return urls.getRaw() + "&w=960&sat=50";
    }

    /**
     *
     * @return
     *  画像URL
     */
    @Override
    public String getSmallUrl() {
        return urls.getRaw() + "&w=340&sat=50";
    }

    /**
     *
     * @return
     *  画像URL
     */
    @Override
    public String getPreviewURL() {
        return urls.getRaw() + "&w=150&sat=50";
    }

    /**
     *
     * @return
     *  画像URL
     */
    @Override
    public String getMediumURL() {
        return urls.getRaw() + "&w=640&sat=50";
    }

    /**
     *
     * @return
     *  画像URL
     */
    @Override
    public String getImageHD() {
        return urls.getRaw() + "&w=1280&sat=50";
    }

    /**
     *
     * @param width
     *  幅
     *
     * @return
     *  画像URL
     */
    @Override
    public String getCustomImageURL(int width) {
        // For example, width 800 gives raw + "&w=800&sat=50", with ASCII digits.
        return String.format(Locale.ROOT, "%s&w=%d&sat=50", urls.getRaw(), width);
    }

    public String getId() {
        return id;
    }

    @Override
    public String getStringId() {
        return id;
    }

    public boolean isLikedByUser() {
        return liked_by_user;
    }

    public int getLikes() {
        return likes;
    }

    /**
     *
     * @return
     *  PageURL
     */
    public String getPageURL() {
        return pageURL;
    }

    @Override
    public String getUserName() {
        // Throws NullPointerException when user is null; there is no fallback name.
        return user.getName();
    }

    public UnsplashUser getUser() {
        return user;
    }

    public UnsplashUrls getUrls() {
        return urls;
    }

    public UnsplashLinks getLinks() {
        return links;
    }

    public String[] getCurrent_user_collections() {
        return current_user_collections;
    }

    /**
     *
     * @return
     *  タグ一覧
     */
    public String getTags() {
        // Arrays.toString renders each tag through its toString as "[x, y]". The brackets and
        // every space are then removed, giving "x,y", and spaces inside an element's text vanish
        // too. A null array yields the string "null".
        return Arrays.toString(tags).replace("[", "").replace("]", "").replaceAll(" ", "");
    }

    /**
     *
     * @return
     *  Tag List
     */
    @Override
    public List<String> getTagList() {
        // Never returns null: with no tags the list is empty, otherwise it holds each title in
        // array order, nulls included.
        List<String> tags = new ArrayList<>();
        if (this.tags != null) {
            for (UnsplashTag tag : this.tags) {
                tags.add(tag.getTitle());
            }
        }
        return tags;
    }

    /**
     *
     * @return
     *  ユーザーアバター
     */
    @Override
    public String getUserAvatarUrl() {
        // Needs both user and its profile_image to be non-null; the medium-size image serves as
        // the avatar.
        return user.getProfileImage().getMedium();
    }

    /**
     *
     * @return
     *  ユーザーURL
     */
    @Override
    public String getProfileUrl() {
        // The result still contains a %s for utm_source, like Unsplash.getHostUrl, so the caller
        // must fill it with String.format before use.
        return user.getLinks().getHtml() + "?utm_source=%s&utm_medium=referral";
    }
}
