/*
 * One photo from the API, adapted to the Photo base. Sized image URLs are either fixed src
 * variants or the original URL with resize parameters. The photographer fields are wrapped into a
 * PexelsUser, and a tag list is derived from the alt text. Both derived values are built on first
 * call and cached, so later changes to their source fields are not reflected.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alrebex.puzzles.base.provider.TextWords;
import org.alrebex.puzzles.base.provider.net.Photo;

public class PexelsPhoto extends Photo {

    private String avg_color;
    private String type;
    private String alt = "";
    private int height;
    private String id;
    private String photographer;
    private int photographer_id;
    private String photographer_url;
    private PexelsUrls src;
    private String[] tags;
    /**
     * Null until getUser first builds it from the photographer fields.
     */
    private PexelsUser user = null;
    private String url;
    private int width;
    /**
     * Null until getTagList first fills it; later calls return the same list object.
     */
    private List<String> listTags = null;

    public PexelsPhoto(String id) {
        this.id = id;
    }

    public String getColor() {
        return avg_color;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getPageURL() {
        return url;
    }

    @Override
    public String getProfileUrl() {
        return getUser().getUrl();
    }

    @Override
    public String getStringId() {
        return id;
    }

    /**
     * A suffix only counts when the word is at least two characters longer than it. With a suffix
     * "ing", the 4-letter "ring" is kept (4 is not > 4) while "running" (7 > 4) is skipped.
     */
    @Override
    public List<String> getTagList() {
        // first get tags for alt, all lowercase
        if(listTags == null) {
            listTags = new ArrayList<>();
            String wordText = alt.toLowerCase();

            // pull out the words with a regex
            Pattern p = Pattern.compile("(\\b([a-z]{2,})\\b)");
            Matcher m1 = p.matcher(wordText);
            String foundWord;
            while(m1.find()) {
                foundWord = m1.group(1);

                // no stopwords or duplicates allowed
                if (!TextWords.stopWords.contains(foundWord)
                    && !listTags.contains(foundWord)
                ) {
                    // skip words ending in a known suffix
                    boolean bHasSuffix = false;
                    for (String suffix : (List<String>) TextWords.suffixes) {
                        if( foundWord != null
                            && foundWord.length() > suffix.length() + 1
                            && foundWord.endsWith(suffix)
                        ) {
                            bHasSuffix = true;
                            break;
                        }
                    }
                    // continue moves on to the next regex match without adding the word.
                    if(bHasSuffix) { continue; }

                    // found a tag to add
                    listTags.add(foundWord);
                }
            }
        }

        // return our list of tags
        return listTags;
    }

    /**
     * Joins the tags with commas and removes every space, including spaces inside a tag. For
     * example {"sea", "blue sky"} becomes "[sea, blue sky]" and then "sea,bluesky"; a null array
     * gives "null".
     */
    public String getTags() {
        return
            Arrays.toString(tags)
                .replace("[", "")
                .replace("]", "")
                .replaceAll(" ", "");
    }

    @Override
    public String getUrlImageFHD() {
        return getUrlImageResBigger(1920);
    }

    @Override
    public String getUrlImageHD() {
        return getUrlImageResBigger(1280);
    }

    /**
     * The LD and SD sizes use the preset medium and large sources instead of resizing the
     * original.
     */
    @Override
    public String getUrlImageLD() {
        return src.getMedium();
    }

    @Override
    public String getUrlImageQHD() {
        return getUrlImageResBigger(2560);
    }

    /**
     * Sets the longer side to size. A 4000x3000 photo gets w=size, while a portrait photo gets h;
     * a square photo also gets h because width > height is false.
     */
    @Override
    public String getUrlImageResBigger(int size) {
        return
            this.src.getOriginal()
            + "?auto=compress&cs=tinysrgb&"
            + (width > height ? "w" : "h")
            + "="
            + size;
    }

    /**
     * The opposite choice, so the shorter side is set to size; a square photo gets h here too.
     */
    @Override
    public String getUrlImageResSmaller(int size) {
        return
            this.src.getOriginal()
            + "?auto=compress&cs=tinysrgb&"
            + (width < height ? "w" : "h")
            + "="
            + size;
    }

    @Override
    public String getUrlImageSD() {
        return src.getLarge();
    }

    @Override
    public String getUrlImageUHD() {
        return getUrlImageResBigger(3840);
    }

    @Override
    public String getUrlImageULD() {
        return getUrlImageResBigger(160);
    }

    @Override
    public String getUrlImageVLD() {
        return getUrlImageResBigger(320);
    }

    public PexelsUrls getUrls() {
        return src;
    }

    /**
     * Built once and then reused, so getProfileUrl and getUserName share one PexelsUser.
     */
    public PexelsUser getUser() {
        if(this.user == null) {
            this.user = new PexelsUser(
                photographer_id,
                photographer,
                photographer_url
            );
        }
        return user;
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
        return width;
    }

    @Override
    public boolean isDownload() {
        // True once a page URL is present.
        return url != null;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
