/*
 * Collects the search options for one Pixabay call and turns them into query pairs. Fields are
 * filled either by the plain setters or by the nested Builder, which writes some fields directly
 * and the rest through the static set...2 helpers. getPairs then emits one entry per non-null
 * field, so an unset option is left out of the request rather than sent empty. getColor, getPage
 * and getQuery are the overrides of the base type.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzles.base.provider.net.HostProvideImageParameters;
import org.alrebex.puzzle.store.net.PixabayCategory;
import org.alrebex.puzzle.store.net.PixabayLang;

/**
 * Parameters pixabay program interface. These parameters are used when constructing the path to the search.
 */
public final class PixabayParameters extends HostProvideImageParameters {
    /**
     * api key
     */
    protected String key;
    /**
     * search query
     */
    protected String q;

    /**
     * description: Returned search results are paginated. Use this parameter to obtain more pages.
     */
    protected Integer page;

    /**
     * description: Number of results per page.
     */
    protected Integer per_page;

    /**
     * description: Language code of the language to be searched in.
     */
    private PixabayLang lang;

    /**
     * description: Retrieve individual images by ID.
     */
    private String id;

    /**
     * description: Filter results by image type.
     */
    private PixabayImageType image_type;

    /**
     * description: Whether an image is wider than it is tall, or taller than it is wide.
     */
    private PixabayOrientation orientation;

    /**
     * description: Filter results by category.
     */
    private PixabayCategory category;

    /**
     * description: Minimum image width.
     */
    private Integer min_width;

    /**
     * description: Minimum image height.
     */
    private Integer min_height;

    /**
     * description: Filter results by color properties. Sent as a comma separated list of values.
     */
    private PixabayColor[] colors;

    /**
     * description: Select images that have received an editor's choice award.
     */
    private Boolean editors_choice;

    /**
     * description: A flag indicating that only images suitable for all ages should be returned.
     */
    private Boolean safesearch;

    /**
     * description: How the results should be ordered.
     */
    private PixabayOrder order;

    /**
     * description: JSONP callback function name
     */
    private String callback;

    /**
     * description: Indent JSON output.
     */
    private Boolean pretty;

    /**
     * Static writers of the private fields, called by Builder; each just assigns, with no checks,
     * and null clears the option.
     */
    public static void setCallback2(PixabayParameters x, String value) {
        x.callback = value;
    }

    public static void setCategory2(PixabayParameters x, PixabayCategory value) {
        x.category = value;
    }

    public static void setColors2(PixabayParameters x, PixabayColor[] value) {
        x.colors = value;
    }

    public static void setEditors_choice2(PixabayParameters x, Boolean value) {
        x.editors_choice = value;
    }

    public static void setId2(PixabayParameters x, String value) {
        x.id = value;
    }

    public static void setImage_type2(PixabayParameters x, PixabayImageType value) {
        x.image_type = value;
    }

    public static void setLang2(PixabayParameters x, PixabayLang value) {
        x.lang = value;
    }

    public static void setMin_height2(PixabayParameters x, Integer value) {
        x.min_height = value;
    }

    public static void setMin_width2(PixabayParameters x, Integer value) {
        x.min_width = value;
    }

    public static void setOrder2(PixabayParameters x, PixabayOrder value) {
        x.order = value;
    }

    public static void setOrientation2(PixabayParameters x, PixabayOrientation value) {
        x.orientation = value;
    }

    public static void setPretty2(PixabayParameters x, Boolean value) {
        x.pretty = value;
    }

    public static void setSafesearch2(PixabayParameters x, Boolean value) {
        x.safesearch = value;
    }

    @Override
    public String getColor() {
        // Gives the first color's name, or null when the array is null, empty or starts with null;
        // later colors are ignored.
        return colors != null && colors.length != 0 && colors[0] != null ? colors[0].toString() : null;
    }

    /**
     * Returns the stored array itself, so changes made to it show up in later getPairs calls.
     */
    public PixabayColor[] getColors() {
        return colors;
    }

    public String getKey() {
        return key;
    }

    @Override
    public Integer getPage() {
        return page;
    }

    /**
     * Builds a fresh map on each call, so callers may change it without affecting these
     * parameters.
     */
    @Override
    public Map<String, String> getPairs() {
        // Map order follows HashMap, not the order of these puts.
        HashMap<String, String> map = new HashMap<>();
        // Only non-null fields go in. Values are converted with toString, so Booleans become true
        // or false and Integers their decimal digits.
        if (key != null) map.put("key", key);
        if (q != null) map.put("q", q);
        if (page != null) map.put("page", page.toString());
        if (per_page != null) map.put("per_page", per_page.toString());
        // lang is added as its toString text; Pixabay.searchImage passes the value derived from
        // the locale.
        if (lang != null) map.put("lang", lang.toString());
        if (id != null) map.put("id", id);
        if (image_type != null) map.put("image_type", image_type.toString());
        if (orientation != null) map.put("orientation", orientation.toString());
        if (category != null) map.put("category", category.toString());
        if (min_width != null) map.put("min_width", min_width.toString());
        if (min_height != null) map.put("min_height", min_height.toString());
        // An empty array is skipped like null. Example: {red, blue} prints as [red, blue], and
        // dropping the brackets and spaces leaves red,blue.
        if (colors != null && colors.length != 0)
            map.put("colors", Arrays
                    .toString(colors)
                    .replace("[", "")
                    .replace("]", "")
                    .replaceAll(" ", ""));
        if (editors_choice != null) map.put("editors_choice", editors_choice.toString());
        // safesearch is put only when set; Pixabay.searchImage always sets it to true.
        if (safesearch != null) map.put("safesearch", safesearch.toString());
        if (order != null) map.put("order", order.toString());
        if (callback != null) map.put("callback", callback);
        if (pretty != null) map.put("pretty", pretty.toString());

        return map;
    }

    public Integer getPer_page() {
        return per_page;
    }

    @Override
    public String getQuery() {
        return q;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCategory(PixabayCategory category) {
        this.category = category;
    }

    public void setColors(PixabayColor[] colors) {
        this.colors = colors;
    }

    public void setEditors_choice(Boolean editors_choice) {
        this.editors_choice = editors_choice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_type(PixabayImageType image_type) {
        this.image_type = image_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLang(PixabayLang lang) {
        this.lang = lang;
    }

    public void setMin_height(Integer min_height) {
        this.min_height = min_height;
    }

    public void setMin_width(Integer min_width) {
        this.min_width = min_width;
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
     * Named setPerPage, while the field and getter use per_page; this is the setter
     * Pixabay.searchImage calls.
     */
    public void setPerPage(Integer per_page) {
        this.per_page = per_page;
    }

    public void setPretty(Boolean pretty) {
        this.pretty = pretty;
    }

    public void setQuery(String q) {
        this.q = q;
    }

    public void setSafesearch(Boolean safesearch) {
        this.safesearch = safesearch;
    }

    @Override
    public String toString() {
        // Short form for logs. A null page or null colors prints as null rather than throwing, and
        // the default locale only affects how the page number is formatted.
        return String.format(Locale.getDefault(),
                "query: %s, page: %d, colors: %s",
                q,
                page, Arrays.toString(colors));
    }

    /**
     * Fills one PixabayParameters in place. build returns that same instance each time, so builder
     * calls made after build keep changing the object already handed out.
     */
    public final static class Builder {
        PixabayParameters pixabayParameters = new PixabayParameters();

        /**
         * No field is checked here; an unset key simply leaves key out of getPairs.
         */
        public PixabayParameters build() {
            return pixabayParameters;
        }

        public Builder callback(String val) {
            setCallback2(pixabayParameters, val);
            return this;
        }

        public Builder category(final PixabayCategory val) {
            setCategory2(pixabayParameters, val);
            return this;
        }

        public Builder colors(final PixabayColor[] val) {
            setColors2(pixabayParameters, val);
            return this;
        }

        /**
         * Primitive arguments are boxed, so these options can be set but never cleared back to
         * null through the builder; per_page takes an Integer and can be cleared.
         */
        public Builder editors_choice(final boolean val) {
            setEditors_choice2(pixabayParameters, val);
            return this;
        }

        public Builder id(final String val) {
            setId2(pixabayParameters, val);
            return this;
        }

        public Builder image_type(final PixabayImageType val) {
            setImage_type2(pixabayParameters, val);
            return this;
        }

        /**
         * Writes the field directly rather than through a static helper; key, page, per_page and q
         * are all set this way.
         */
        public Builder key(String val) {
            pixabayParameters.key = val;
            return this;
        }

        public Builder lang(final PixabayLang val) {
            setLang2(pixabayParameters, val);
            return this;
        }

        public Builder min_height(int val) {
            setMin_height2(pixabayParameters, val);
            return this;
        }

        public Builder min_width(int val) {
            setMin_width2(pixabayParameters, val);
            return this;
        }

        public Builder order(final PixabayOrder val) {
            setOrder2(pixabayParameters, val);
            return this;
        }

        public Builder orientation(PixabayOrientation val) {
            setOrientation2(pixabayParameters, val);
            return this;
        }

        public Builder page(int val) {
            pixabayParameters.page = val;
            return this;
        }

        public Builder per_page(Integer val) {
            pixabayParameters.per_page = val;
            return this;
        }

        public Builder pretty(final boolean val) {
            setPretty2(pixabayParameters, val);
            return this;
        }

        public Builder q(String val) {
            pixabayParameters.q = val;
            return this;
        }

        public Builder safesearch(final boolean val) {
            setSafesearch2(pixabayParameters, val);
            return this;
        }
    }
}
