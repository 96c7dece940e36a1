/*
 * Holds one photo from a search, collection or single-photo response and derives what the app
 * shows from it: keyword tags, photographer details and sized image URLs. Sized URLs append a
 * width or height and a saturation value to the raw URL. getTagList builds the keywords from the
 * slug on its first call and caches them.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alrebex.puzzles.base.provider.TextWords;
import org.alrebex.puzzles.base.provider.net.Photo;

public class UnsplashImage extends Photo {

    private String id;
    private String created_at;
    private int width;
    private int height;
    private String color;
    private String pageURL;
    /**
     * Defaults to empty, in which case getTagList finds no words.
     */
    private String slug = "";
    private String description;
    private UnsplashUrls urls;
    private UnsplashUser user;
    private UnsplashLinks links;
    private UnsplashTag[] tags;
    private String[] current_user_collections;
    private boolean liked_by_user;
    private int likes;
    /**
     * Cache for getTagList; it stays null until the first call.
     */
    private List<String> slugs;

    public String getColor() {
        return color;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String[] getCurrent_user_collections() {
        return current_user_collections;
    }

    public String getDescription() {
        return description;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public UnsplashLinks getLinks() {
        return links;
    }

    public String getPageURL() {
        return pageURL;
    }

    @Override
    public String getStringId() {
        return id;
    }

    @Override
    public List<String> getTagList() {
        // Example slug "red-car-on-road-abc123": the pattern yields red, car, on and road, before
        // the filters below. It skips "abc123" because no word boundary falls between a letter and
        // a digit.
        if (slugs == null) {
            slugs = new ArrayList<>();
            String phrase = slug;
            Matcher m = Pattern.compile("(\\b([a-z]{2,})\\b)").matcher(phrase);
            nextWord:
            while (m.find()) {
                String word = m.group(1);
                // The contains check drops repeated words and keeps the order in which words first
                // appear.
                if (!TextWords.stopWords.contains(word) && !slugs.contains(word)) {

                    for (String ending : TextWords.suffixes) {
                        // A word that ends in any listed suffix and is at least two characters
                        // longer than that suffix is dropped entirely.
                        if (word != null && (word.length() > ending.length() + 1) && word.endsWith(ending)) {
                            continue nextWord;
                        }
                    }

                    slugs.add(word);
                }
            }
        }

        return slugs;
    }

    public boolean isLikedByUser() {
        return liked_by_user;
    }

    @Override
    public boolean isDownload() {
        return pageURL != null;
    }

    public UnsplashUrls getUrls() {
        return urls;
    }

    public UnsplashUser getUser() {
        return user;
    }

    @Override
    public String getUserAvatarUrl() {
        // Needs a decoded user with a profile image, or this throws NullPointerException.
        return user.getProfileImage().getMedium();
    }

    @Override
    public String getUserName() {
        return user.getName();
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String getProfileUrl() {
        // The %s placeholder takes the utm_source value, as in Unsplash.getHostUrl.
        return user.getLinks().getHtml()+"?utm_source=%s&utm_medium=referral";
    }

    @Override
    public String getUrl160() {
        // Appends with "&", so the thumb URL must already carry a query string.
        return urls.getThumb()+"&sat=50";
    }

    @Override
    public String getUrl320() {
        return urls.getSmall()+"&sat=50";
    }

    /**
     * Each tier passes its pixel size to getUrlImageResBigger, so the size bounds the image's
     * longer side.
     */
    @Override
    public String getUrlImageULD() {
        return getUrlImageResBigger(160);
    }

    @Override
    public String getUrlImageVLD() {
        return getUrlImageResBigger(320);
    }

    @Override
    public String getUrlImageLD() {
        return getUrlImageResBigger(640);
    }

    @Override
    public String getUrlImageSD() {
        return getUrlImageResBigger(960);
    }

    @Override
    public String getUrlImageFHD() {
        return getUrlImageResBigger(1920);
    }

    @Override
    public String getUrlImageHD() {
        return getUrlImageResBigger(1280);
    }

    @Override
    public String getUrlImageQHD() {
        return getUrlImageResBigger(2560);
    }

    @Override
    public String getUrlImageUHD() {
        return getUrlImageResBigger(3840);
    }

    @Override
    public String getUrlImageResBigger(int res) {
        // Example: a 4000x3000 photo at 1920 gives raw + "&w=1920&sat=50"; a square or portrait
        // photo gets "h" instead.
        return new StringBuilder().append(urls.getRaw()).append("&").append(width > height ? "w" : "h").append("=").append(res).append("&sat=50").toString();
    }

    @Override
    public String getUrlImageResSmaller(int res) {
        // Bounds the shorter side: for 3000x4000 at 640 this gives raw + "&w=640&sat=50", and
        // square or landscape photos get "h".
        return new StringBuilder().append(urls.getRaw()).append("&").append(width < height ? "w" : "h").append("=").append(res).append("&sat=50").toString();
    }

}
