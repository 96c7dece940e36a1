/*
 * Metadata record parsed from a collection's description: a tag, an order, a parent name and an
 * optional blacklist.
 */
package org.alrebex.puzzles.base.provider.net;

import java.util.Arrays;
import java.util.List;

public class HostMediaDescription {
    private String tag = "";
    private int order = Integer.MAX_VALUE;
    private String parent = "";
    private String[] blacklist;

    public List<String> getBlackList() {
        // Returns null rather than an empty list when no blacklist is set; otherwise returns a
        // fixed-size list backed by the array.
        if (blacklist == null)
            return null;

        return Arrays.asList(blacklist);
    }

    public int getOrder() {
        return order;
    }

    public String getParent() {
        return parent;
    }

    public String getTag() {
        return tag;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
