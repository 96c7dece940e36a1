/*
 * A saved puzzle held as a map of its parsed JSON fields, read through typed getters that return a
 * default for missing keys. Numeric fields are read as Double and narrowed to int. Every
 * image-size getter resolves through two methods: getUrlImageULD prefers the local cover over the
 * network cover, and getUrlImageVLD prefers the local image over the network image. Several ...Loc
 * keys fall back to another key when absent, such as urlImageLoc to urlImageLarge. urlPuzzle lives
 * outside the map and is set by whoever loads the file.
 */
package org.alrebex.puzzles.base.provider.save;

import maps.OrderedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.alrebex.puzzles.base.provider.Media;

public class SavePuzzle extends HashMap<String, Object> implements Media
{
    private String urlPuzzle;

    public int getCutMode()
    {
        final Double i = (Double)this.get("cutMode");
        if (i != null) {
            return i.intValue();
        }
        return 0;
    }

    /**
     * Reads the elements map nested under manager and returns that OrderedMap's size field, or 0
     * when there is no elements entry.
     */
    public int getElementsCount()
    {
        final OrderedMap manager = (OrderedMap)this.get("manager");
        final OrderedMap elements = (OrderedMap)manager.get("elements");
        if (elements != null) {
            return elements.size;
        }
        return 0;
    }

    public boolean getFold() {
        final Boolean b = (Boolean)this.get("isFold");
        if (b != null) {
            return b;
        }
        return false;
    }

    public String getIdImage() {
        if (this.containsKey("idImage")) {
            return (String)this.get("idImage");
        }
        return "";
    }

    /**
     * A missing level defaults to 7, while the other numeric getters default to 0.
     */
    public int getLevel()
    {
        final Double i = (Double)this.get("level");
        if (i != null) {
            return i.intValue();
        }
        return 7;
    }

    @Override
    public String getProfileUrl()
    {
        return "";
    }

    @Override
    public String getStringId() {
        return "";
    }

    public String getTag() {
        // Null when the puzzle has no tag entry.
        return (String)this.get("tag");
    }

    /**
     * Always a one-item list, even when the tag is null.
     */
    @Override
    public List<String> getTagList() {
        return new ArrayList<String>() {{
            this.add(SavePuzzle.this.getTag());
        }};
    }

    public int getTimeSave() {
        final Double i = (Double)this.get("timeSave");
        if (i != null) {
            return i.intValue();
        }
        return 0;
    }

    @Override
    public String getUrl160() {
        return this.getUrlImageULD();
    }

    @Override
    public String getUrl320() {
        return this.getUrlImageULD();
    }

    /**
     * Falls back to urlImagePreview, which is null if that key is absent as well.
     */
    public String getUrlCoverLoc() {
        if (this.containsKey("urlCoverLoc")) {
            return (String)this.get("urlCoverLoc");
        }
        return (String)this.get("urlImagePreview");
    }

    public String getUrlCoverNet() {
        if (this.containsKey("urlCoverNet")) {
            return (String)this.get("urlCoverNet");
        }
        return "";
    }

    @Override
    public String getUrlImageFHD() {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageHD() {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageLD() {
        return this.getUrlImageVLD();
    }

    public String getUrlImageLoc() {
        if (this.containsKey("urlImageLoc")) {
            return (String)this.get("urlImageLoc");
        }
        return (String)this.get("urlImageLarge");
    }

    public String getUrlImageNet() {
        if (this.containsKey("urlImageNet")) {
            return (String)this.get("urlImageNet");
        }
        return "";
    }

    @Override
    public String getUrlImageQHD() {
        return this.getUrlImageVLD();
    }

    /**
     * The level is ignored; every resolution returns the same image as getUrlImageVLD.
     */
    @Override
    public String getUrlImageResBigger(final int level) {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageResSmaller(final int level) {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageSD() {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageUHD() {
        return this.getUrlImageVLD();
    }

    @Override
    public String getUrlImageULD() {
        final String url = this.getUrlCoverLoc();
        // An empty local cover falls back to the network cover, which is "" when absent.
        if (!url.isEmpty()) {
            return url;
        }
        return this.getUrlCoverNet();
    }

    @Override
    public String getUrlImageVLD() {
        final String url = this.getUrlImageLoc();
        if (!url.isEmpty()) {
            return url;
        }
        return this.getUrlImageNet();
    }

    public String getUrlMovieLoc() {
        if (this.containsKey("urlMovieLoc")) {
            return (String)this.get("urlMovieLoc");
        }
        return (String)this.get("urlVideo");
    }

    public String getUrlMovieNet() {
        if (this.containsKey("urlMovieNet")) {
            return (String)this.get("urlMovieNet");
        }
        return "";
    }

    public String getUrlPuzzle() {
        return this.urlPuzzle;
    }

    @Override
    public String getUserAvatarUrl()
    {
        return "";
    }

    @Override
    public String getUserName()
    {
        return "";
    }

    @Override
    public boolean isDownload()
    {
        return true;
    }

    public boolean isApplyScope() {
        if (this.containsKey("isApplyScope")) {
            final Boolean b = (Boolean)this.get("isApplyScope");
            if (b != null) {
                return b;
            }
        }
        return false;
    }

    public boolean isRotate() {
        if (this.containsKey("isRotate")) {
            final Boolean b = (Boolean)this.get("isRotate");
            if (b != null) {
                return b;
            }
        }
        return false;
    }

    /**
     * True whenever the key exists, whatever its value, false or null included.
     */
    public boolean isScaleModeAllow() {
        return this.containsKey("isScaleModeKids");
    }

    public boolean isScaleModeKids() {
        if (this.containsKey("isScaleModeKids")) {
            final Boolean b = (Boolean)this.get("isScaleModeKids");
            if (b != null) {
                return b;
            }
        }
        return false;
    }

    public void setApplyScope(final boolean applyScope) {
        // Stores a Boolean, which is the type that isApplyScope casts back to.
        this.put("isApplyScope", applyScope);
    }

    public void setUrlPuzzle(final String url) {
        this.urlPuzzle = url;
    }
}
