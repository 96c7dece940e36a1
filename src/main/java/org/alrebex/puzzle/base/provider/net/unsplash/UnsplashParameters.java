/*
 * Collects the settings for one Unsplash photo search and turns them into string key-value pairs.
 * Unsplash.searchImage fills it through the setters and wraps it in an UnsplashRequest. getPairs
 * then emits a key only for non-null fields, so a setter left uncalled or given null drops that
 * parameter. Keys are the snake_case API names such as per_page and order_by.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzle.base.provider.net.HostProvideImageParameters;

public final class UnsplashParameters extends HostProvideImageParameters {
    private String id;
    private String query;

    /**
     * page and per_page are Integer rather than int, so an unset value stays null and is left out
     * of getPairs.
     */
    private String client_id;
    private Integer page;
    private Integer per_page;
    private String collections;
    private String color;

    private UnsplashOrientation orientation;
    private UnsplashOrder order_by;
    private UnsplashContentFilter content_filter;

    /**
     *
     * @param id
     *  ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @param query
     *  クエリ
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     *
     * @param clientId
     *  ClientID
     */
    public void setClientId(String clientId) {
        this.client_id = clientId;
    }

    /**
     *
     * @param page
     *  ページ位置
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     *
     * @param perPage
     *  1ページあたりの件数
     */
    public void setPerPage(Integer perPage) {
        this.per_page = perPage;
    }

    /**
     *
     * @param colorString
     *  色
     */
    public void setColor(String colorString) {
        this.color = colorString;
    }

    /**
     *
     * @param str
     *  ID
     */
    public void setCollections(String str) {
        this.collections = str;
    }

    /**
     *
     * @param unsplashOrientation
     *  画像
     */
    public void setOrientation(UnsplashOrientation unsplashOrientation) {
        this.orientation = unsplashOrientation;
    }

    /**
     *
     * @param unsplashOrder
     *  画像
     */
    public void setOrderBy(UnsplashOrder unsplashOrder) {
        this.order_by = unsplashOrder;
    }

    /**
     *
     * @param unsplashContentFilter
     *  画像
     */
    public void setContentFilter(UnsplashContentFilter unsplashContentFilter) {
        this.content_filter = unsplashContentFilter;
    }

    @Override
    public String toString() {
        // A null page prints as "null", because %d accepts a null argument.
        return String.format(Locale.getDefault(), "query: %s, page: %d", query, page);
    }

    /**
     *
     * @return
     *  マップ
     */
    @Override
    public Map<String, String> getPairs() {
        // A new map is built on each call, so callers may change it without touching these fields.
        Map<String, String> map = new HashMap<>();
        if (client_id != null) {
            map.put("client_id", client_id);
        }
        if (query != null) {
            // color has no key of its own; it is appended to the query after a space. Query "sea"
            // with color "blue" gives "sea blue". A color that is null, empty or "all" in any case
            // gives just "sea", and with a null query the color is dropped.
            String color = (this.color != null && !this.color.isEmpty() && !this.color.equalsIgnoreCase("all")) ? " " + this.color : "";
            map.put("query", query + color);
        }
        if (page != null) {
            map.put("page", page.toString());
        }
        if (per_page != null) {
            map.put("per_page", per_page.toString());
        }
        if (collections != null) {
            map.put("collections", collections);
        }
        if (id != null) {
            map.put("id", id);
        }
        if (orientation != null) {
            // Enum toString yields the constant name, for example "landscape", which is sent as
            // written.
            map.put("orientation", orientation.toString());
        }
        if (order_by != null) {
            map.put("order_by", order_by.toString());
        }
        if (content_filter != null) {
            map.put("content_filter", content_filter.toString());
        }
        return map;
    }

    public String getClientId() {
        return client_id;
    }

    public String getColor() {
        return color;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPer_page() {
        return per_page;
    }

    public String getQuery() {
        return query;
    }
}
