/*
 * Holds one Pexels video and turns its fields into the links the Video base type asks for. Video
 * links for each named size come from getVideoWithWidth scanning video_files. Image links for each
 * size come from getUrlImageResBigger, which rewrites the image URL's query with a width and a
 * height matched to the aspect ratio. Profile URL and user name both read the user object, so they
 * need it set.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.alrebex.puzzles.base.provider.net.Video;

public class PexelsVideo extends Video {
    private int duration;
    private int height;
    private String image;
    private PexelsVideoFiles[] video_files;
    private PexelsVideoPictures[] video_pictures;
    private int width;
    private PexelsUser user;

    private String type;
    private String url;
    private String id;

    public PexelsVideo(String id) {
        this.id = id;
    }

    private String[] tags;

    /**
     * Scans in array order. The first file is always taken as a start, and a later one replaces it
     * only when it is wider than the current pick and at most the target. Example, widths 640,
     * 1280, 1920 with target 1280: 640 is taken, then 1280 replaces it, and 1920 is skipped,
     * giving the 1280 link. An empty array gives an empty string.
     */
    private String getVideoWithWidth(int width) {
        int widthLocal = 0;
        String urlResult = "";
        for (PexelsVideoFiles videoFiles : video_files) {
            if (widthLocal == 0 ||
                    videoFiles.getWidth() > widthLocal && videoFiles.getWidth() <= width) {
                widthLocal = videoFiles.getWidth();
                urlResult = videoFiles.getLink();
            }
        }
        return urlResult;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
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

    @Override
    public List<String> getTagList() {
        // With null tags an empty list is returned; otherwise a fixed-size view of the array.
        if (null != tags) return Arrays.asList(tags);
        else return new ArrayList<>();
    }

    public String getTags() {
        // Joins the tags with commas and strips every space, including spaces inside a tag: {"a
        // b","c"} gives "ab,c". Null tags give the text "null".
        return Arrays.toString(tags).replace("[", "")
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

    @Override
    public String getUrlImageLD() {
        return getUrlImageResBigger(640);
    }

    @Override
    public String getUrlImageQHD() {
        return getUrlImageResBigger(2560);
    }

    @Override
    public String getUrlImageResBigger(final int resBigger) {
        // Keeps the source aspect ratio, and float division avoids integer truncation. Example: a
        // 1920x1080 video at 1280 gives 1080/1920*1280 = 720.
        int resHeight = (int) ((float) height / width * resBigger);
        // Everything before the first '?' is kept and the old query dropped. An image URL without
        // '?' makes indexOf return -1 and substring throw.
        StringBuilder str = new StringBuilder(image.substring(0, image.indexOf('?')));
        return str.append(
                String.format(Locale.ROOT, "?auto=compress&cs=tinysrgb&fit=crop&w=%d&h=%d", resBigger, resHeight)
        ).toString();
    }

    @Override
    public String getUrlImageResSmaller(int resSmaller) {
        return "";
    }

    @Override
    public String getUrlImageSD() {
        return getUrlImageResBigger(960);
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

    public PexelsUser getUser() {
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

    @Override
    public String getVideoFHD() {
        return getVideoWithWidth(1920);
    }

    public PexelsVideoFiles[] getVideoFiles() {
        return video_files;
    }

    @Override
    public String getVideoHD() {
        return getVideoWithWidth(1280);
    }

    @Override
    public String getVideoHLS() {
        // Returns the link of the first file whose quality reads hls in any letter case, or an
        // empty string when none does.
        for (PexelsVideoFiles pexelsVideoFiles : video_files)
            if (pexelsVideoFiles.getQuality().equalsIgnoreCase("hls"))
                return pexelsVideoFiles.getLink();
        return "";
    }

    @Override
    public String getVideoLD() {
        return getVideoWithWidth(640);
    }

    public PexelsVideoPictures[] getVideoPictures() {
        return video_pictures;
    }

    @Override
    public String getVideoQHD() {
        return getVideoWithWidth(2560);
    }

    @Override
    public String getVideoSD() {
        return getVideoWithWidth(960);
    }

    @Override
    public String getVideoUHD() {
        return getVideoWithWidth(3840);
    }

    @Override
    public String getVideoULD() {
        return getVideoWithWidth(320);
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean isDownload() {
        return url != null;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
