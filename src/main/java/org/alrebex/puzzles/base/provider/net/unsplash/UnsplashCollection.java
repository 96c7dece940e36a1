/*
 * Holds one collection as decoded by Unsplash.getCollections. It exposes the id, title,
 * description, photo count and cover through the base class's accessors.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.net.Collection;

public class UnsplashCollection extends Collection {

    private String id;
    private String title;
    private String description;
    private boolean private_;
    private String share_key;
    private int total_photos;
    private String published_at;
    private String updated_at;
    private UnsplashImage cover_photo;
    private UnsplashUser user;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String d) {
        description = d;
    }

    @Override
    public int getTotalPhotos() {
        return total_photos;
    }

    @Override
    public Media[] getMedias(int start, int count) {
        return new Media[0];
    }

    @Override
    public void setMedia(Media[] medias) {

    }

    @Override
    public Media getCover() {
        // Returns the decoded cover photo; getCoverPhoto returns the same object, typed as
        // UnsplashImage.
        return cover_photo;
    }

    public UnsplashImage getCoverPhoto() {
        return cover_photo;
    }

    @Override
    public void setCover(Media m) {

    }
}
