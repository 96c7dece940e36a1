/*
 * Collects optional search parameters and turns them into query pairs. getPairs adds an entry only
 * for each field that is non-null, so an unset page or size leaves its key out. Enums are sent by
 * name, so orientation landscape becomes orientation=landscape. toString is a short form showing
 * only query and page.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzles.base.provider.net.HostProvideImageParameters;

public final class PexelsParameters extends HostProvideImageParameters {
    private String query;
    private String color;
    /**
     * Boxed so that null can mean "not set", which makes getPairs skip the key.
     */
    private Integer page;
    private Integer per_page;
    private String id;
    private PexelsOrientation orientation;
    private PexelsSize size;
    private String locale;

    @Override
    public String getColor() {
        return color;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public Integer getPage() {
        return page;
    }

    @Override
    public Map<String, String> getPairs() {
        // A new map on each call; since it is a HashMap, the order of the pairs is not kept.
        HashMap<String, String> pairs = new HashMap<>();
        if (query != null) {
            pairs.put("query", query);
        }
        if (color != null) {
            pairs.put("color", color);
        }
        if (page != null) {
            pairs.put("page", page.toString());
        }
        if (per_page != null) {
            pairs.put("per_page", per_page.toString());
        }
        if (id != null) {
            pairs.put("id", id);
        }
        if (orientation != null) {
            pairs.put("orientation", orientation.toString());
        }
        if (size != null) {
            pairs.put("size", size.toString());
        }
        if (locale != null) {
            pairs.put("locale", locale);
        }
        return pairs;
    }

    public Integer getPer_page() {
        return per_page;
    }

    @Override
    public String getQuery() {
        return query;
    }

    public PexelsSize getSize() {
        return size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOrientation(PexelsOrientation orientation) {
        this.orientation = orientation;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPerPage(Integer per_page) {
        this.per_page = per_page;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSize(PexelsSize size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
        "query: %s, page: %d",
        query, page
        );
    }

}
