package org.alrebex.puzzle;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's App, on a device whose media player can play every sound that the program has:
 * Robolectric's player plays only what it has been told of.
 */
public class DeviceApp extends App {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
