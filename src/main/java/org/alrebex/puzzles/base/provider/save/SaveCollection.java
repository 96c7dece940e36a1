/*
 * A fixed collection entry for saved puzzles: its id, string id and title are all "saved", it
 * returns no media pages and ignores setMedia. Only the cover and the photo count vary, and
 * getCollections in the save provider fills them from a one-item search.
 */
package org.alrebex.puzzles.base.provider.save;

import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.net.Collection;

public class SaveCollection extends Collection {
    private Media cover;
    /**
     * Stays 0 unless setTotalPhotos is called; getCollections leaves it at 0 when no file matches.
     */
    private int totalPhotos = 0;

    @Override
    public String getStringId() {
        return "saved";
    }

    @Override
    public String getId() {
        return "saved";
    }

    @Override
    public String getTitle() {
        return "saved";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public Media[] getMedias(int page, final int perPage)
    {
        return new Media[0];
    }

    @Override
    public void setMedia(Media[] puzzles){
    }

    @Override
    public Media getCover() {
        return cover;
    }

    @Override
    public int getTotalPhotos() {
        return totalPhotos;
    }

    @Override
    public void setCover(Media cover) {
        this.cover = cover;
    }

    public void setTotalPhotos(int totalPhotos) {
        this.totalPhotos = totalPhotos;
    }
}
