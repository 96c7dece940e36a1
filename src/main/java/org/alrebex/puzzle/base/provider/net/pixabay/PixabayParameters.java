/*
 * Holds the query parameters for one Pixabay API call and flattens them into name/value pairs.
 * Fields can be set through the setters or the nested Builder. A field left null is omitted from
 * the pairs. Each key in getPairs is the field's own name, and colors are joined into a single
 * value.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzle.base.provider.net.HostProvideImageParameters;

public final class PixabayParameters extends HostProvideImageParameters {
    /**
     * key, q, page and per_page are public, so callers can also write them directly, going around
     * both the setters and the Builder.
     */
    public String key;

    public String q;

    public Integer page;

    public Integer per_page;

    private String id;

    private PixabayImageType image_type;

    private PixabayOrientation orientation;

    private PixabayCategory category;

    private Integer min_width;

    private Integer min_height;

    /**
     * getPairs treats an empty array the same as null and sends no colors entry.
     */
    private PixabayColor[] colors;

    private Boolean editors_choice;

    private Boolean safesearch;

    private PixabayOrder order;

    private String callback;

    private Boolean pretty;

    private PixabayLang lang;

    public PixabayParameters() {
    }

    public PixabayColor[] getColors() {
        return colors;
    }

    public String getKey() {
        return key;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Adds one entry per non-null field; enums and Booleans are written with toString, giving the
     * constant name or "true"/"false". The HashMap keeps no order, so callers must not depend on
     * the order of the pairs. Each call builds a new map, so changing the result leaves this
     * object untouched.
     */
    public Map<String, String> getPairs() {
        HashMap<String, String> map = new HashMap<>();
        String key = this.key;
        if (key != null) {
            map.put("key", key);
        }
        String q = this.q;
        if (q != null) {
            map.put("q", q);
        }
        Integer page = this.page;
        if (page != null) {
            map.put("page", page.toString());
        }
        Integer perPage = this.per_page;
        if (perPage != null) {
            map.put("per_page", perPage.toString());
        }
        PixabayLang lang = this.lang;
        if (lang != null) {
            map.put("lang", lang.toString());
        }
        String id = this.id;
        if (id != null) {
            map.put("id", id);
        }
        PixabayImageType imageType = this.image_type;
        if (imageType != null) {
            map.put("image_type", imageType.toString());
        }
        PixabayOrientation orientation = this.orientation;
        if (orientation != null) {
            map.put("orientation", orientation.toString());
        }
        PixabayCategory category = this.category;
        if (category != null) {
            map.put("category", category.toString());
        }
        Integer minWidth = this.min_width;
        if (minWidth != null) {
            map.put("min_width", minWidth.toString());
        }
        Integer minHeight = this.min_height;
        if (minHeight != null) {
            map.put("min_height", minHeight.toString());
        }
        PixabayColor[] colors = this.colors;
        if (colors != null && colors.length != 0) {
            // Arrays.toString gives "[red, blue]"; stripping brackets and spaces leaves
            // "red,blue", one comma-separated value.
            map.put("colors", Arrays.toString(colors).replace("[", "").replace("]", "").replaceAll(" ", ""));
        }
        Boolean editorsChoice = this.editors_choice;
        if (editorsChoice != null) {
            map.put("editors_choice", editorsChoice.toString());
        }
        Boolean safesearch = this.safesearch;
        if (safesearch != null) {
            map.put("safesearch", safesearch.toString());
        }
        PixabayOrder order = this.order;
        if (order != null) {
            map.put("order", order.toString());
        }
        String callback = this.callback;
        if (callback != null) {
            map.put("callback", callback);
        }
        Boolean pretty = this.pretty;
        if (pretty != null) {
            map.put("pretty", pretty.toString());
        }
        return map;
    }

    public Integer getPer_page() {
        return per_page;
    }

    /**
     * Reads q; the query has no field of its own.
     */
    public String getQuery() {
        return this.q;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Every setter accepts null, which drops that parameter from getPairs.
     */
    public void setCategory(PixabayCategory category) {
        this.category = category;
    }

    public void setColors(PixabayColor[] colors) {
        this.colors = colors;
    }

    public void setEditors_choice(Boolean editorsChoice) {
        this.editors_choice = editorsChoice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_type(PixabayImageType imageType) {
        this.image_type = imageType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLang(PixabayLang lang) {
        this.lang = lang;
    }

    public void setMin_height(Integer minHeight) {
        this.min_height = minHeight;
    }

    public void setMin_width(Integer minWidth) {
        this.min_width = minWidth;
    }

    public void setOrder(PixabayOrder order) {
        this.order = order;
    }

    public void setOrientation(PixabayOrientation orientation) {
        this.orientation = orientation;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Writes per_page; the getter keeps the field's name, getPer_page, while the setter does not.
     */
    public void setPerPage(Integer perPage) {
        this.per_page = perPage;
    }

    public void setPretty(Boolean pretty) {
        this.pretty = pretty;
    }

    public void setQuery(String query) {
        this.q = query;
    }

    public void setSafesearch(Boolean safesearch) {
        this.safesearch = safesearch;
    }

    /**
     * Formats with the default locale; a null page prints as "null" instead of failing.
     */
    public String toString() {
        return String.format(Locale.getDefault(), "query: %s, page: %d, colors: %s", new Object[]{this.q, this.page, Arrays.toString(this.colors)});
    }

    /**
     * Every method writes straight into the one PixabayParameters object created with the builder.
     * build returns that same instance rather than a copy, so builder calls made after build still
     * change the returned object, and repeated build calls share it.
     */
    public static final class Builder {
        public PixabayParameters pixabayParameters = new PixabayParameters();

        public PixabayParameters build() {
            return this.pixabayParameters;
        }

        public Builder callback(String callback) {
            this.pixabayParameters.callback = callback;
            return this;
        }

        public Builder category(PixabayCategory category) {
            this.pixabayParameters.category = category;
            return this;
        }

        public Builder colors(PixabayColor[] colors) {
            this.pixabayParameters.colors = colors;
            return this;
        }

        /**
         * Builder methods that take a primitive box it, so they can never reset a field to null;
         * per_page is the only one taking an Integer and accepting null.
         */
        public Builder editors_choice(boolean editorsChoice) {
            this.pixabayParameters.editors_choice = Boolean.valueOf(editorsChoice);
            return this;
        }

        public Builder id(String id) {
            this.pixabayParameters.id = id;
            return this;
        }

        public Builder image_type(PixabayImageType imageType) {
            this.pixabayParameters.image_type = imageType;
            return this;
        }

        public Builder key(String key) {
            this.pixabayParameters.key = key;
            return this;
        }

        public Builder lang(PixabayLang lang) {
            this.pixabayParameters.lang = lang;
            return this;
        }

        public Builder min_height(int minHeight) {
            this.pixabayParameters.min_height = Integer.valueOf(minHeight);
            return this;
        }

        public Builder min_width(int minWidth) {
            this.pixabayParameters.min_width = Integer.valueOf(minWidth);
            return this;
        }

        public Builder order(PixabayOrder order) {
            this.pixabayParameters.order = order;
            return this;
        }

        public Builder orientation(PixabayOrientation orientation) {
            this.pixabayParameters.orientation = orientation;
            return this;
        }

        public Builder page(int page) {
            this.pixabayParameters.page = Integer.valueOf(page);
            return this;
        }

        public Builder per_page(Integer perPage) {
            this.pixabayParameters.per_page = perPage;
            return this;
        }

        public Builder pretty(boolean pretty) {
            this.pixabayParameters.pretty = Boolean.valueOf(pretty);
            return this;
        }

        public Builder q(String query) {
            this.pixabayParameters.q = query;
            return this;
        }

        public Builder safesearch(boolean safesearch) {
            this.pixabayParameters.safesearch = Boolean.valueOf(safesearch);
            return this;
        }
    }
}
