/*
 * Holds the search filters for one Pexels request and turns the ones that are set into query
 * pairs. Pexels.searchImage and searchVideo fill query, color, per-page, page and orientation; id,
 * size and locale can be set but are not set there.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.alrebex.puzzle.base.provider.net.HostProvideImageParameters;

public final class PexelsParameters extends HostProvideImageParameters {

	private String query;
	private String color;
	private Integer page;
	private Integer per_page;
	private String id;
	private PexelsOrientation orientation;
	private PexelsSize size;
	private String locale;

	public String getColor() {
		return this.color;
	}

	public String getLocale() {
		return this.locale;
	}

	@Override
	public Map<String, String> getPairs() {
		Map<String,String> params = new HashMap<String,String>();
		if(query!=null)
			params.put("query",query);
		if(color!=null)
			params.put("color",color);
		if(page!=null)
			params.put("page",page.toString());
		if(per_page!=null)
			params.put("per_page",per_page.toString());
		if(id!=null)
			params.put("id",id);
		if(orientation!=null)
			params.put("orientation",orientation.toString());
		if(size!=null)
			params.put("size",size.toString());
		if(locale!=null)
			params.put("locale",locale);
		return params;
	}

	public Integer getPage() {
		return this.page;
	}

	public Integer getPer_page() {
		return this.per_page;
	}

	public String getQuery() {
		return this.query;
	}

	public PexelsSize getSize() { 
		return this.size;
	}

	public void setColor(String color) {
		this.color=color;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setOrientation(PexelsOrientation orientation) {
		this.orientation=orientation;
	}

	public void setPage(Integer page) { 
		this.page = page;
	}

	public void setPerPage(Integer per_page) {
		this.per_page=per_page;
	}

	public void setQuery(String query) {
		this.query=query;
	}

	public void setSize(PexelsSize size) { 
		this.size=size;
	}

	@Override
	public String toString() {
		// A null query or page prints as "null".
		return String.format(Locale.getDefault(), "query: %s, page: %d", this.query, this.page);
	}

}
