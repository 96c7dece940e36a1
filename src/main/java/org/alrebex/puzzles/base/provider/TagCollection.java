/*
 * A placeholder collection that stands for a tag. It carries only a source name, a title and a
 * description built from the title. Its id and string id are empty, its photo count is zero, its
 * media array is empty, its cover is null, and both setters ignore their input.
 */
package org.alrebex.puzzles.base.provider;

import com.google.android.gms.internal.play_billing.e0_2;

import org.alrebex.puzzles.base.provider.net.Collection;

public final class TagCollection extends Collection {
    public final String title;
    public final String description;
    public final String sourceName;

    public TagCollection(String sourceName, String title) {
        this.title = title;
        // Built once here; Collection.getMetaData later parses this description as JSON into a
        // HostMediaDescription.
        this.description = e0_2.l("{\"tag\": \"", title, "\"}");
        this.sourceName = sourceName;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getTotalPhotos() {
        return 0;
    }

    @Override
    public Media[] getMedias(int page, int perPage) {
        return new Media[0];
    }

    @Override
    public void setMedia(Media[] photos) {
    }

    @Override
    public Media getCover() {
        return null;
    }

    @Override
    public void setCover(Media media) {
    }

    @Override
    public String getStringId() {
        return "";
    }
}
