/*
 * One downloadable rendition of a video: its link, pixel size, file type and quality label, read
 * by PexelsVideo when choosing a file by width or by hls quality.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

public class PexelsVideoFiles {
    private String file_type;
    private int height;
    private int id;
    private String link;
    private String quality;
    private int width;

    public String getFileType() {
        return file_type;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }
}
