/*
 * Base for media collections that form a tree and present themselves as a single Media. Every
 * image, user, tag, id and download query is forwarded to the Media returned by getCover. Children
 * are attached with addChild, which also sets each child's parent back-link; the child list is
 * created on first use. Metadata comes from parsing getDescription once and caching the result. A
 * separate covers array can be stored and read back, but getCover does not depend on it.
 */
package org.alrebex.puzzles.base.provider.net;

import util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.MediaCollection;

public abstract class Collection implements MediaCollection {
    /**
     * Set only through setCovers; the delegating getters go through getCover and never read this
     * array.
     */
    private Media[] covers = null;
    private HostMediaDescription metaData;

    /**
     * Stays null until addChild or getChildren first runs.
     */
    private List<MediaCollection> children;
    private MediaCollection parent;

    public void addChild(MediaCollection collection) {
        if (children == null) {
            children = new ArrayList<>();
        }

        // The parent is set before the child is added, so the child already points here when it
        // appears in the list.
        collection.setParent(this);

        children.add(collection);
    }

    public void addChilds(List<MediaCollection> collections) {
        // A null list throws NullPointerException; a collection passed twice is added twice, and
        // each time its parent is set to this.
        for (MediaCollection collection : collections) {
            addChild(collection);
        }
    }

    public List<MediaCollection> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }

        // Returns the live list, so a caller that adds to it bypasses addChild and the parent link
        // is not set.
        return children;
    }

    public abstract Media getCover();

    public Media[] getCovers() {
        return covers;
    }

    // The description holds the collection's metadata as JSON.
    @Override
    public HostMediaDescription getMetaData() {
        // Parses only while nothing is cached and the description is non-empty.
        if (metaData == null && getDescription() != null && !getDescription().isEmpty()) {
            metaData = (HostMediaDescription) ScreenMetrics.fromJson(getDescription(), HostMediaDescription.class);
        }

        // Handles both an empty description and a parse that returned null. The default is cached
        // too, so a later change to the description is not picked up.
        if (metaData == null)
            metaData = new HostMediaDescription();

        return metaData;
    }

    public MediaCollection getParent() {
        return parent;
    }

    public abstract String getDescription();

    @Override
    public abstract String getId();
    @Override
    public abstract String getTitle();
    @Override
    public abstract int getTotalPhotos();

    public abstract Media[] getMedias(int page, int perPage);
    public abstract void setMedia(Media[] medias);

    @Override
    public String getProfileUrl() {
        // This getter and the ones below all forward to getCover, so the collection reports its
        // cover's images, user, tags and id.
        return getCover().getProfileUrl();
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
    public String getUrl160() {
        return getCover().getUrl160();
    }

    @Override
    public String getUrl320() {
        return getCover().getUrl320();
    }

    @Override
    public String getUrlImageFHD() {
        return getCover().getUrlImageFHD();
    }

    @Override
    public String getUrlImageHD() {
        return getCover().getUrlImageHD();
    }

    @Override
    public String getUrlImageLD() {
        return getCover().getUrlImageLD();
    }

    @Override
    public String getUrlImageQHD() {
        return getCover().getUrlImageQHD();
    }

    @Override
    public String getUrlImageResBigger(int desiredWidth) {
        return getCover().getUrlImageResBigger(desiredWidth);
    }

    @Override
    public String getUrlImageResSmaller(int desiredWidth) {
        return getCover().getUrlImageResSmaller(desiredWidth);
    }

    @Override
    public String getUrlImageSD() {
        return getCover().getUrlImageSD();
    }

    @Override
    public String getUrlImageUHD() {
        return getCover().getUrlImageUHD();
    }

    @Override
    public String getUrlImageULD() {
        return getCover().getUrlImageULD();
    }

    @Override
    public String getUrlImageVLD() {
        return getCover().getUrlImageVLD();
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

    public abstract void setCover(Media cover);

    public void setCovers(Media[] covers) {
        this.covers = covers;
    }

    @Override
    public void setParent(MediaCollection parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "Collection{" + getTitle() + "}";
    }
}
