/*
 * Holds the preset image URLs of one photo, one per named variant, filled from JSON by field name.
 * PexelsPhoto resizes from original and uses medium and large directly for its LD and SD sizes.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import org.alrebex.puzzles.base.provider.net.HostUrls;

public class PexelsUrls extends HostUrls {
    private String landscape;
    private String large;
    private String large2x;
    private String medium;
    private String original;
    private String portrait;
    private String small;
    private String tiny;

    public String getLandscape() {
        return landscape;
    }

    public String getLarge() {
        return large;
    }

    public String getLarge2x() {
        return large2x;
    }

    public String getMedium() {
        return medium;
    }

    public String getOriginal() {
        return original;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSmall() {
        return small;
    }

    public String getTiny() {
        return tiny;
    }
}
