/*
 * Pairs the total number of matches with one page of images, so totalHits can exceed the size of
 * hits.
 */
package org.alrebex.puzzle.store.local;

import java.util.List;

/**
 * The container for DeviceImages
 */
public class DeviceResponse {

    private int totalHits;

    public int getTotalHits() {
        return totalHits;
    }

    private List<DeviceImage> hits;

    public List<DeviceImage> getHits() {
        return hits;
    }


    public DeviceResponse(int totalHits, List<DeviceImage> hits) {

        this.totalHits = totalHits;
        this.hits = hits;
    }
}
