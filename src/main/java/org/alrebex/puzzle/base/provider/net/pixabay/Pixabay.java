/*
 * Builds Pixabay image searches from the search state inherited from ProviderImage and hands them
 * to the base class. The constructor sets up the inherited downloader with a parser that turns the
 * raw body into a PixabayResponse, and picks the request language from the device locale.
 * searchImage copies key, query, color, page size and page into a PixabayParameters object. It
 * also fixes photo type, horizontal orientation and safesearch, then wraps the parameters in a
 * PixabayRequest for requestCheck.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

import i.a.b.g.d_2;
import i.a.b.h.g_2;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.alrebex.puzzle.base.provider.net.ICollection;
import org.alrebex.puzzle.base.provider.net.ProviderImage;

public class Pixabay extends ProviderImage<PixabayRequest, PixabayResponse> {
    private PixabayLang lang;

    public Pixabay(String keyApi) {
        this(keyApi, null);
    }

    public Pixabay(String keyApi, d_2<PixabayResponse> listener) {
        super(keyApi, listener);
        this.downloader.h = 5000;
        this.downloader.i = 5000;
        this.downloader.a = new ContentPreparePixabayResponseGSON();
        try {
            // Locale language codes such as "de" map directly to PixabayLang constant names; a
            // code with no matching constant throws, and the catch falls back to en.
            this.lang = PixabayLang.valueOf(Locale.getDefault().getLanguage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.lang = PixabayLang.en;
        }
    }

    public void getCollectionPhotos(String collectionId, int page, int perPage, i.a.b.p.a_2 options, d_2<i.a.d.f.d.a_2[]> listener) {
    }

    public void getCollections(String query, i.a.b.p.a_2 options, d_2<ICollection[]> listener) {
    }

    public String getHostName() {
        return "Pixabay";
    }

    public String getHostUrl() {
        return "";
    }

    public void searchImage() {
        PixabayParameters pixabayParameters = new PixabayParameters();
        pixabayParameters.setKey(this.keyApi);
        pixabayParameters.setQuery(this.query);
        // valueOf needs color to match a PixabayColor name exactly, case included; any other value
        // throws IllegalArgumentException and a null throws NullPointerException, both before any
        // request is made.
        pixabayParameters.setColors(new PixabayColor[]{PixabayColor.valueOf(this.color)});
        pixabayParameters.setPerPage(this.perPage);
        pixabayParameters.setPage(this.page);
        // The order depends only on whether the query is empty; a null query would throw here.
        pixabayParameters.setOrder(this.query.isEmpty() ? PixabayOrder.ec : PixabayOrder.popular);
        pixabayParameters.setImage_type(PixabayImageType.photo);
        pixabayParameters.setOrientation(PixabayOrientation.horizontal);
        pixabayParameters.setSafesearch(Boolean.TRUE);
        pixabayParameters.setLang(this.lang);
        super.requestCheck(new PixabayRequest(pixabayParameters));
    }

    public void searchVideo() {
    }

    public static class ContentPreparePixabayResponseGSON implements i.a.b.h.a_2<PixabayResponse> {
        private ContentPreparePixabayResponseGSON() {
        }

        /**
         * Decodes the bytes as UTF-8, or with the platform charset if that encoding is
         * unavailable, and hands the text with PixabayResponse.class to g_2.h_2.a.a to produce the
         * result.
         */
        public PixabayResponse content(byte[] bytes, long length) {
            String json;
            try {
                json = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                json = new String(bytes);
            }
            return g_2.h_2.a.a(json, PixabayResponse.class);
        }
    }
}
