/*
 * Holds one value for getValue, which is a fresh Object when built without an argument.
 * createPlayback null-checks the request's source and then returns PlaybackFactory.DEFAULT,
 * whatever the request holds.
 */
package app.core.events;

import media.MediaRequest;

import support.Util;

import app.io.ProgressListener;

import imaging.BitmapUtils;

import display.ScreenMetrics;

import java.util.HashMap;

public final class ServiceLocator implements ProgressListener {
    public final Object value;

    public ServiceLocator() {
        this.value = new Object();
    }

    public ServiceLocator(Object value) {
        this.value = value;
    }

    public PlaybackFactory createPlayback(MediaRequest mediaRequest) {
        // Each getClass call throws NullPointerException if the request or its source is null.
        mediaRequest.source.getClass();
        mediaRequest.source.getClass();
        return PlaybackFactory.DEFAULT;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    // Never returns normally: always throws.
    public static ScreenMetrics createMetrics(BitmapUtils bitmapUtils) {
        new Util();
        bitmapUtils.getClass();
        new HashMap();
        throw null;
    }
}
