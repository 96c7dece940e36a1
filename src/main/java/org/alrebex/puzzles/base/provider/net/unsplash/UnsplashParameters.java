/*
 * Collects the settings for one search and turns them into query-string pairs in getPairs. Every
 * field is optional: a null field is left out of the map. Enum values are sent by their constant
 * names. Unsplash.request fills an instance before wrapping it in an UnsplashRequest.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import org.alrebex.puzzles.base.provider.net.HostProvideImageParameters;

public final class UnsplashParameters extends HostProvideImageParameters {

    private String client_id;
    private String query;
    private String collections;
    private String color;
    private String id;
    private UnsplashOrientation orientation;
    private UnsplashOrder order_by;
    private UnsplashContentFilter content_filter;
    private UnsplashLang lang;
    /**
     * Integer rather than int, so that an unset page is null and left out of the pairs.
     */
    private Integer page;
    private Integer per_page;

    public String getClientId() {
        return client_id;
    }

    @Override
    public String getQuery() {
        return query;
    }

    public void setQuery(String q) {
        query = q;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public Integer getPage() {
        return page;
    }


    public void setPage(Integer i) {
        page = i;
    }

    public void setPerPage(Integer i) {
        per_page = i;
    }

    public void setOrientation(UnsplashOrientation o) {
        orientation = o;
    }

    public void setOrderBy(UnsplashOrder o) {
        order_by = o;
    }

    public void setContentFilter(UnsplashContentFilter o) {
        content_filter = o;
    }

    public void setLang(UnsplashLang i) {
        lang = i;
    }

    public void setId(String i) {
        id = i;
    }

    public void setColor(String i) {
        color = i;
    }

    public void setCollections(String i) {
        collections = i;
    }

    public void setClientId(String l) {
        client_id = l;
    }

    @Override
    public Map<String, String> getPairs() {
        // A HashMap, so the pairs come out in no fixed order.
        Map<String, String> p = new HashMap<>();

        if (client_id != null) {
            p.put("client_id", client_id);
        }

        if (query != null) {
            StringBuilder q = new StringBuilder("").append(query);
            // Color has no key of its own and is added to the query text instead: "forest" with
            // "green" gives "forest green". A null, empty or "all" color in any case leaves
            // "forest" unchanged, and a color without a query is not sent.
            if (color != null && !color.isEmpty() && !color.equalsIgnoreCase("all")) {
                q.append(" ").append(color);
            }
            p.put("query", q.toString());
        }

        if (page != null) {
            p.put("page", page.toString());
        }

        if (per_page != null) {
            p.put("per_page", per_page.toString());
        }

        if (collections != null) {
            p.put("collections", collections);
        }

        if (id != null) {
            p.put("id", id);
        }

        // An enum's toString gives its constant name, for example "landscape".
        if (orientation != null) {
            p.put("orientation", orientation.toString());
        }

        if (order_by != null) {
            p.put("order_by", order_by.toString());
        }

        if (content_filter != null) {
            p.put("content_filter", content_filter.toString());
        }

        if (lang != null) {
            p.put("lang", lang.toString());
        }

        return p;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Lists only query, page and color; a null page prints as "null" through %d.
        return String.format("query: %s, page: %d, color: %s", query, page, (color == null ? "null" : color));
    }

    public Integer getPer_page() {
        return per_page;
    }
}
