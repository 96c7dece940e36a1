/*
 * Holds a tag with its blacklist and order; the blacklist comes back as a fixed-size list view of
 * the array, or null.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import java.util.Arrays;
import java.util.List;

public class UnsplashDescription {

    private String tag;
    private String[] blacklist;
    private int order;

    public String getTag() {
        return tag;
    }

    public List<String> getBlackList() {
        return blacklist == null ? null : Arrays.asList(blacklist);
    }

    public int getOrder() {
        return order;
    }
}
