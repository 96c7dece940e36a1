/*
 * Holds process-wide render settings as a lazily created singleton; setters return the instance so
 * calls can be chained before a ScenaRenderer is built, which copies the values in its
 * constructor.
 */
package org.alrebex.base.scena;

import android.graphics.PixelFormat;

public class SceneConfig {
    /**
     * Defaults are an RGBA_8888 surface, one drawing thread, a 10 ms pause per frame and no fps
     * overlay.
     */
    private int pixelFormat = PixelFormat.RGBA_8888;
    private int countThread = 1;
    private int msSleep = 10;
    private boolean drawFps = false;

    public static SceneConfig getInstance() {
        return SceneConfigHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call.
     */
    private static class SceneConfigHolder {
        private static final SceneConfig instance = new SceneConfig();
    }

    private SceneConfig() {

    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public SceneConfig setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
        return this;
    }

    public int getCountThread() {
        return countThread;
    }

    public SceneConfig setCountThread(int countThread) {
        this.countThread = countThread;
        return this;
    }

    public int getMsSleep() {
        return msSleep;
    }

    public SceneConfig setMsSleep(int msSleep) {
        this.msSleep = msSleep;
        return this;
    }

    public boolean isDrawFps() {
        return drawFps;
    }

    public SceneConfig setDrawFps(boolean drawFps) {
        this.drawFps = drawFps;
        return this;
    }
}
