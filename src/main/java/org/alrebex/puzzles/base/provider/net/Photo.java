/*
 * Base for image items that maps a wanted pixel width to one of the item's size tiers. The static
 * chooser works on any Media, and the ImageSize overload, the instance shortcut and Video all
 * reuse it. getUrl160 and getUrl320 return empty strings unless a subclass overrides them.
 */
package org.alrebex.puzzles.base.provider.net;

import java.util.List;

import image.ImageSize;

import org.alrebex.puzzles.base.provider.Media;

public abstract class Photo implements Media {
    public static String getUrlImageOptimalSize(Media media, int desired) {
        String url;

        // Upper bounds per tier: 160 ULD, 320 VLD, 640 LD, 960 SD, 1280 HD, and up to 3840 FHD;
        // any larger width is passed to getUrlImageResBigger. For example, 700 gives SD, and zero
        // or a negative width gives ULD.
        if (desired <= 160) {
            url = media.getUrlImageULD();
        } else if (desired <= 320) {
            url = media.getUrlImageVLD();
        } else if (desired <= 640) {
            url = media.getUrlImageLD();
        } else if (desired <= 960) {
            url = media.getUrlImageSD();
        } else if (desired <= 1280) {
            url = media.getUrlImageHD();
        } else if (desired <= 1920) {
            url = media.getUrlImageFHD();
        } else if (desired <= 2560) {
            url = media.getUrlImageFHD();
        } else if (desired <= 3840) {
            url = media.getUrlImageFHD();
        } else {
            url = media.getUrlImageResBigger(desired);
        }

        return url;
    }

    public static String getUrlImageOptimalSize(Media media, ImageSize imageSize) {
        // Only the width is used.
        return getUrlImageOptimalSize(media, imageSize.width);
    }

    public abstract String getUrlImageFHD();
    public abstract String getUrlImageHD();
    public abstract String getUrlImageLD();
    public abstract String getUrlImageQHD();
    public abstract String getUrlImageResBigger(int desiredWidth);
    public abstract String getUrlImageResSmaller(int desiredWidth);
    public abstract String getUrlImageSD();
    public abstract String getUrlImageUHD();
    public abstract String getUrlImageULD();
    public abstract String getUrlImageVLD();
    public abstract String getUserAvatarUrl();
    public abstract String getUserName();
    public abstract String getProfileUrl();
    public abstract String getStringId();
    @Override
    public abstract List getTagList();
    public String getUrl160() {
        return "";
    }
    public String getUrl320() {
        return "";
    }

    @Override
    public abstract boolean isDownload();

    public String getUrlImageOptimalSize(int desired) {
        return getUrlImageOptimalSize(this, desired);
    }
}
