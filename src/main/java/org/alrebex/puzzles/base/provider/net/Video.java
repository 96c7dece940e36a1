/*
 * Base for video items that picks a video URL for a wanted width, falling back to the HD URL. The
 * static chooser accepts any VideoSource; the ImageSize overload passes its width, and the
 * instance method passes this.
 */
package org.alrebex.puzzles.base.provider.net;

import image.ImageSize;

import org.alrebex.puzzles.base.provider.VideoSource;

public abstract class Video extends Photo implements VideoSource {
    public static String getUrlMovieOptimalSize(VideoSource video, float desired) {
        String url = video.getVideoHD();

        // Upper bounds per tier: 320 ULD, 640 LD, 960 SD, 1280 HD, 1920 FHD. An empty tier URL, or
        // any width above 1920, yields HD; e.g. 500 with an empty LD URL gives HD.
        if (desired <= 320.0F) {
            String s = video.getVideoULD();

            if (!s.isEmpty())
                return s;
        } else if (desired <= 640.0F) {
            String s = video.getVideoLD();

            if (!s.isEmpty())
                return s;
        } else if (desired <= 960.0F) {
            String s = video.getVideoSD();

            if (!s.isEmpty())
                return s;
        } else if (desired <= 1280.0F) {
            String s = video.getVideoHD();

            if (!s.isEmpty())
                return s;
        } else if (desired <= 1920.0F) {
            String s = video.getVideoFHD();

            if (!s.isEmpty())
                return s;
        }

        return url;
    }

    public static String getUrlMovieOptimalSize(VideoSource video, ImageSize imageSize) {
        return getUrlMovieOptimalSize(video, imageSize.width);
    }

    public abstract String getVideoFHD();
    @Override
    public abstract String getVideoHD();
    /**
     * The HLS, QHD and UHD URLs are declared here but never consulted by the chooser above.
     */
    public abstract String getVideoHLS();
    public abstract String getVideoLD();
    public abstract String getVideoQHD();
    public abstract String getVideoSD();
    public abstract String getVideoUHD();
    @Override
    public abstract String getVideoULD();

    @Override
    public abstract boolean isDownload();

    // Only the desired width is taken into account.
    public String getUrlMovieOptimalSize(float desired, float desiredHeight) {
        return getUrlMovieOptimalSize(this, desired);
    }
}
