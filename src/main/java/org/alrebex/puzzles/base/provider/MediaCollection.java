/*
 * A Media that groups other media, adding an id, a title, a photo count, a parent link and parsed
 * metadata.
 */
package org.alrebex.puzzles.base.provider;

import org.alrebex.puzzles.base.provider.net.HostMediaDescription;

public interface MediaCollection extends Media {
    String getId();
    String getTitle();
    int getTotalPhotos();

    void setParent(MediaCollection parent);
    HostMediaDescription getMetaData();
}
