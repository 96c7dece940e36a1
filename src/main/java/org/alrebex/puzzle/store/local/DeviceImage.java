/*
 * Holds one image found on the device: its id, preview and large-image URLs with their sizes, and
 * its tags as one string. All fields are set once in the constructor and only read afterwards.
 */
package org.alrebex.puzzle.store.local;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.List;

/**
 * An image that is found in Device. This class contains all the information
 */
public class DeviceImage {

    private int id;

    public int getId() {
        return id;
    }

    private String previewURL;

    public String getPreviewURL() {
        return previewURL;
    }

    private String largeImageURL;

    public String getLargeImageURL() {
        return largeImageURL;
    }

    private String tags;

    public String getTags() {
        return tags;
    }

    private int largeWidth;

    public int getLargeWidth() {
        return largeWidth;
    }

    private int largeHeight;

    public int getLargeHeight() {
        return largeHeight;
    }

    /**
     * The split is on exactly comma-space: "Camera, Download" gives two tags, but "a,b" stays one
     * tag. A null tags string throws here.
     */
    public List<String> getTagList() {
        return ArrayUtils.toArrayList(tags.split(", "));
    }


    public DeviceImage(int id, String previewURL, int previewWidth, int previewHeight, String largeImageURL, int largeWidth, int largeHeight, String tags) {
        this.id = id;
        this.previewURL = previewURL;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.largeImageURL = largeImageURL;
        this.largeWidth = largeWidth;
        this.largeHeight = largeHeight;
        this.tags = tags;
    }

    private int previewWidth;

    private int previewHeight;
}
