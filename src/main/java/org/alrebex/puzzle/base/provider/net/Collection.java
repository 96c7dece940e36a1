/*
 * Models a collection whose subclasses supply the cover, media, title, description, id and photo
 * count. The image, tag, string-id, user and download accessors here all forward to the item
 * returned by getCover(). The class also keeps a parent link and a lazily created child list for
 * building a tree. Metadata is parsed from the description on first request and then cached.
 */
package org.alrebex.puzzle.base.provider.net;

import b9.g_2;

import java.util.ArrayList;
import java.util.List;

import s9.a_2;
import s9.b_2;

public abstract class Collection implements a_2 {
    /**
     * Null until the first addChild call, so getChildren returns null for a collection that never
     * had a child added.
     */
    private List<a_2> children;
    private HostMediaDescription metaData;
    private a_2 parent;

    public abstract void setMedia(b_2 media);

    @Override
    public abstract void setCover(b_2 cover);

    public abstract b_2 getCover();

    public abstract b_2[] getMedias(int offset, int count);

    public abstract String getTitle();

    public abstract String getDescription();

    @Override
    public abstract String getId();

    @Override
    public abstract int getTotalPhotos();

    public void addChild(a_2 child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    /**
     * Returns the live list rather than a copy, or null when no child was ever added.
     */
    public List<a_2> getChildren() {
        return this.children;
    }

    /**
     * Each forwarding accessor calls getCover() anew, so the cover must be non-null whenever one
     * is used, or NullPointerException is thrown.
     */
    @Override
    public String getCustomImageURL(int id) {
        return getCover().getCustomImageURL(id);
    }

    @Override
    public String getImageHD() {
        return getCover().getImageHD();
    }

    @Override
    public String getImageSD() {
        return getCover().getImageSD();
    }

    @Override
    public String getMediumURL() {
        return getCover().getMediumURL();
    }

    // Lazily parses the description into metadata, falling back to an empty instance.
    public HostMediaDescription getMetaData() {
        // The parsed value is cached after the first call, so later changes to the description are
        // not re-read.
        if (this.metaData == null) {
            this.metaData = g_2.h_2.a.a(getDescription(), HostMediaDescription.class);
        }
        // The empty fallback is cached as well, so a parse that yields null is not retried on
        // later calls.
        if (this.metaData == null) {
            this.metaData = new HostMediaDescription();
        }
        return this.metaData;
    }

    public a_2 getParent() {
        return this.parent;
    }

    @Override
    public String getPreviewURL() {
        return getCover().getPreviewURL();
    }

    @Override
    public String getProfileUrl() {
        return getCover().getProfileUrl();
    }

    @Override
    public String getSmallUrl() {
        return getCover().getSmallUrl();
    }

    @Override
    public String getStringId() {
        return getCover().getStringId();
    }

    @Override
    public List<String> getTagList() {
        return getCover().getTagList();
    }

    @Override
    public String getUserAvatarUrl() {
        return getCover().getUserAvatarUrl();
    }

    @Override
    public String getUserName() {
        return getCover().getUserName();
    }

    @Override
    public boolean isDownload() {
        return getCover().isDownload();
    }

    public void setParent(a_2 parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // A null title is appended as the text "null".
        StringBuilder builder = androidx.activity.result.a_2.a("Collection{");
        builder.append(getTitle());
        builder.append('}');
        return builder.toString();
    }
}
