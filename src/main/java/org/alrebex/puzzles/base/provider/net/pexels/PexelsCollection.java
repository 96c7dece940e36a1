/*
 * Holds one collection parsed from the collections listing, with equality based on id alone.
 * getTotalPhotos reports media_count rather than photos_count, and setTotalPhotos writes that same
 * field. Pexels sizes its random page choice from this value.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import com.google.gson.annotations.SerializedName;

import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.net.Collection;

public class PexelsCollection extends Collection {
    private Media cover;
    private String description;
    private final String id;
    private int photos_count;
    /**
     * The JSON key "private" is a Java keyword, so Gson maps it onto private_.
     */
    @SerializedName("private")
    private boolean private_;
    private final String title;
    private int videos_count;
    private int media_count;

    public PexelsCollection(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Compares ids only and requires exactly the same class, so an instance of a subclass never
     * equals a PexelsCollection; id must be non-null here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            } else {
                PexelsCollection that = (PexelsCollection)o;
                return this.id.equals(that.id);
            }
        }
    }

    @Override
    public Media getCover() {
        return cover;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Media[] getMedias(int page, int count) {
        return new Media[0];
    }

    @Override
    public String getStringId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getTotalPhotos() {
        return media_count;
    }

    public boolean isPrivate() {
        return private_;
    }

    @Override
    public void setCover(Media cover) {
        this.cover = cover;
    }

    @Override
    public void setMedia(Media[] media) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTotalPhotos(int media_count) {
        this.media_count = media_count;
    }
}
