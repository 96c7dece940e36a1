// Stand-in for the APK expansion zip library's ZipResourceFile
// (com.android.vending.expansion.zipfile), written for this project. It reads one zip file
// through java.util.zip.ZipFile, which stays open for the object's lifetime; patch files and
// the rest of the real class are left out.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipFile zipFile;

    /** Opens the zip at {@code zipFileName}; IOException if it is missing or not a zip. */
    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
    }

    /** A stream of the entry's bytes, or null if the zip has no entry with that path. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        return entry == null ? null : zipFile.getInputStream(entry);
    }
}
