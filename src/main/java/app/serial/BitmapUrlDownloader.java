/*
 * Downloads a URL like its parent but decodes the bytes with OpaqueBitmapConverter; the second
 * constructor also sets sampleSize on that decoder.
 */
package app.serial;

import app.dispatch.BitmapDecoder;

public final class BitmapUrlDownloader extends PlainUrlDownloader {
    public BitmapUrlDownloader(String url) {
        super(url);
        cache = new OpaqueBitmapConverter();
    }

    public BitmapUrlDownloader(String url, int sampleSize) {
        super(url);
        BitmapDecoder decoder = new OpaqueBitmapConverter(0);
        decoder.sampleSize = sampleSize;
        cache = decoder;
    }
}
