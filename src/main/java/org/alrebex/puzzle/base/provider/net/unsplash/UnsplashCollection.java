/*
 * Maps one Unsplash collection onto ICollection, exposing its id, title, description, photo count
 * and cover photo. Field names mirror the snake_case keys of the Unsplash API, and description is
 * the only field with a setter here.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import i.a.d.f.d.a_2;

import org.alrebex.puzzle.base.provider.net.ICollection;

public class UnsplashCollection implements ICollection {
    private String id;
    private String title;
    private String description;
    private String published_at;
    private String updated_at;
    private int total_photos;
    private boolean private_;
    private String share_key;

    private UnsplashUser user;
    private UnsplashImage cover_photo;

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

    @Override
    public int getTotalPhotos() {
        return total_photos;
    }

    /**
     * Returns the same cover_photo object as getCoverPhoto, typed as a_2 for the interface; null
     * when no cover is present.
     */
    @Override
    public a_2 getCover() {
        return cover_photo;
    }

    /**
     *
     * @param from
     *  開始画像番号
     *
     * @param size
     *  画像サイズ
     */
    @Override
    public a_2[] getMedias(int from, int size) {
        return new a_2[0];
    }

    @Override
    public void setMedia(a_2 media) {

    }

    /**
     *
     * @param description
     *  表示
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     *  カバー画像
     */
    public UnsplashImage getCoverPhoto() {
        return cover_photo;
    }

    @Override
    public void setCover(a_2 cover) {

    }
}
