// Stand-in for the APK expansion downloader library's Helpers
// (com.google.android.vending.expansion.downloader), written for this project. Only
// generateSaveFileName: the path of a file name inside the app's OBB folder. Nothing is
// downloaded or checked.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public final class Helpers {
    private Helpers() {}

    /**
     * {@code context.getObbDir()} joined with {@code fileName}; the file need not exist.
     * IllegalStateException if the context has no OBB folder (getObbDir() is null, as it is
     * under Robolectric).
     */
    public static String generateSaveFileName(Context context, String fileName) {
        File obbDir = context.getObbDir();
        if (obbDir == null) {
            throw new IllegalStateException("no OBB folder for " + fileName);
        }
        return new File(obbDir, fileName).getPath();
    }
}
