/*
 * Collects search parameters through a Builder and turns the ones that were set into a string map
 * of query parameters for PixabayApi. Every field stays null until a builder method sets it, and
 * getOptions() skips null fields, so only chosen parameters are sent. Enum values are sent through
 * their toString(), and numbers and booleans through their string form.
 */
package org.alrebex.puzzle.store.net;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PixabayRequest {

    private String key;
    private String q;
    private PixabayLang lang;
    private PixabayImageType image_type;
    private PixabayOrientation orientation;
    private PixabayCategory category;
    private Integer min_width;
    private Integer min_height;
    private PixabayColor[] colors;
    private Boolean editors_choice;
    private Boolean safesearch;
    private PixabayOrder order;
    private Integer page;
    private Integer per_page;
    private String callback;
    private Boolean pretty;

    /**
     * Builds a fresh map on each call; map keys are the API parameter names and match the field
     * names.
     */
    public Map<String, String> getOptions() {
        Map<String, String> result = new HashMap<>();

        if (key != null) {
            result.put("key", key);
        }
        if (q != null) {
            result.put("q", q);
        }
        if (lang != null) {
            result.put("lang", lang.toString());
        }
        if (image_type != null) {
            result.put("image_type", image_type.toString());
        }
        if (orientation != null) {
            result.put("orientation", orientation.toString());
        }
        if (category != null) {
            result.put("category", category.toString());
        }
        if (min_width != null) {
            result.put("min_width", min_width.toString());
        }
        if (min_height != null) {
            result.put("min_height", min_height.toString());
        }
        // An empty array is skipped just like null, so no colors parameter is sent.
        if (colors != null && colors.length != 0) {
            // Arrays.toString gives "[red, blue]"; removing the brackets and spaces turns it into
            // "red,blue".
            result.put("colors", Arrays.toString(colors).replace("[", "").replace("]", "").replaceAll(" ", ""));
        }
        if (editors_choice != null) {
            result.put("editors_choice", editors_choice.toString());
        }
        if (safesearch != null) {
            // Boolean.toString gives "true" or "false".
            result.put("safesearch", safesearch.toString());
        }
        if (order != null) {
            result.put("order", order.toString());
        }
        if (page != null) {
            result.put("page", page.toString());
        }
        if (per_page != null) {
            result.put("per_page", per_page.toString());
        }
        if (callback != null) {
            result.put("callback", callback);
        }
        if (pretty != null) {
            result.put("pretty", pretty.toString());
        }

        return result;
    }

    /**
     * Writes straight into one PixabayRequest; build() returns that same instance, so calling
     * builder methods after build() still changes the returned request.
     */
    public static final class Builder {

        PixabayRequest pixabayRequest;

        public Builder() {
            pixabayRequest = new PixabayRequest();
        }

        public Builder key(String key) {
            this.pixabayRequest.key = key;
            return this;
        }

        public Builder q(String q) {
            this.pixabayRequest.q = q;
            return this;
        }

        public Builder lang(PixabayLang lang) {
            this.pixabayRequest.lang = lang;
            return this;
        }

        public Builder image_type(PixabayImageType image_type) {
            this.pixabayRequest.image_type = image_type;
            return this;
        }

        public Builder orientation(PixabayOrientation orientation) {
            this.pixabayRequest.orientation = orientation;
            return this;
        }

        public Builder category(PixabayCategory category) {
            this.pixabayRequest.category = category;
            return this;
        }

        /**
         * The int is boxed, so once set it is always sent; the builder offers no way back to null.
         */
        public Builder min_width(int min_width) {
            this.pixabayRequest.min_width = min_width;
            return this;
        }

        public Builder min_height(int min_height) {
            this.pixabayRequest.min_height = min_height;
            return this;
        }

        public Builder colors(PixabayColor[] colors) {
            // The array is kept by reference, not copied.
            this.pixabayRequest.colors = colors;
            return this;
        }

        public Builder editors_choice(boolean editors_choice) {
            this.pixabayRequest.editors_choice = editors_choice;
            return this;
        }

        public Builder safesearch(boolean safesearch) {
            this.pixabayRequest.safesearch = safesearch;
            return this;
        }

        public Builder order(PixabayOrder order) {
            this.pixabayRequest.order = order;
            return this;
        }

        public Builder page(int page) {
            this.pixabayRequest.page = page;
            return this;
        }

        /**
         * Unlike the other numeric setters this takes an Integer, so passing null leaves per_page
         * out of the request.
         */
        public Builder per_page(Integer per_page) {
            this.pixabayRequest.per_page = per_page;
            return this;
        }

        public Builder callback(String callback) {
            this.pixabayRequest.callback = callback;
            return this;
        }

        public Builder pretty(boolean pretty) {
            this.pixabayRequest.pretty = pretty;
            return this;
        }

        public PixabayRequest build() {
            return this.pixabayRequest;
        }
    }

}
