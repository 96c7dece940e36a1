/*
 * URL downloader whose one-argument constructor decodes with BitmapDecoder; the two-argument one
 * keeps Downloader's default cache.
 */
package app.serial;

import app.dispatch.BitmapDecoder;

public class PlainUrlDownloader extends UrlDownloader {
    public PlainUrlDownloader(String url) {
        super(url);
        cache = new BitmapDecoder();
    }

    public PlainUrlDownloader(String url, int unused) {
        super(url);
    }
}
