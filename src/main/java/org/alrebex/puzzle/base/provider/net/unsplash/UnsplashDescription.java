/*
 * Holds an order number, a tag and a blacklist of strings, all without setters.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import java.util.Arrays;
import java.util.List;

public class UnsplashDescription {
    private int order;
    private String tag;
    private String[] blacklist;

    /**
     * A null blacklist stays null rather than becoming empty. Otherwise the list is a fixed-size
     * view backed by the array, so add and remove throw.
     */
    public List<String> getBlackList() {
        if (blacklist == null) {
            return null;
        }
        return Arrays.asList(blacklist);
    }

    public int getOrder() {
        return order;
    }

    public String getTag() {
        return tag;
    }
}
