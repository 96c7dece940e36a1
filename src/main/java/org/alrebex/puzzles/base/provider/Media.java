/*
 * Describes one image item: URLs at several named resolution tiers, URLs picked around a wanted
 * width, tags, the author's name, avatar and profile, a string id and a download flag.
 */
package org.alrebex.puzzles.base.provider;

import java.util.List;

public interface Media {
    String getUrlImageFHD();
    String getUrlImageHD();
    String getUrlImageLD();
    String getUrlImageQHD();

    String getUrlImageResBigger(int desiredWidth);
    String getUrlImageResSmaller(int desiredWidth);
    String getUrlImageSD();

    String getUrlImageUHD();
    String getUrlImageULD();
    String getUrlImageVLD();

    String getUrl160();
    String getUrl320();

    List getTagList();

    String getUserAvatarUrl();
    String getUserName();
    String getProfileUrl();

    String getStringId();
    boolean isDownload();
}
