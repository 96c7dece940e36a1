/*
 * Holds one URL per rendition of a photo. PexelsPhoto reads tiny for previews, small, medium,
 * large for SD, large2x for HD and original as the base for custom widths; portrait and landscape
 * are read only through their getters.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import org.alrebex.puzzle.base.provider.net.HostUrls;

public class PexelsUrls extends HostUrls {

    private String medium;
    private String large2x;
    private String large;
    private String original;
    private String portrait;
    private String landscape;
    private String tiny;
    private String small;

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
