/*
 * Searches Pixabay for photos. searchImage copies the current query, color and paging into a
 * PixabayParameters, fixes the remaining filters, and passes a PixabayRequest to the base class.
 * The downloader then decodes the reply with the nested JSON decoder into a PixabayResponse. The
 * search language comes from the device locale and is fixed once in the constructor.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import app.util.ScreenMetrics;

import app.serial.ContentDecoder;

import app.listener.DownloadListener;

import org.alrebex.puzzles.base.provider.net.ProviderApi;

import app.executor.Executor2;

public class Pixabay extends ProviderApi<PixabayRequest, PixabayResponse> {
    private PixabayLang lang;

    public Pixabay(String keyApi) {
        this(keyApi, null);
    }

    public void getCollectionPhotos(String collectionId, int page, int perPage, Executor2 whereExecute, DownloadListener downloadListener) {

    }

    public void getCollections(String collectionId, Executor2 whereExecute, DownloadListener downloadListener) {
    }

    @Override
    public String getHostName() {
        return "Pixabay";
    }

    @Override
    public String getHostUrl() {
        return "";
    }

    @Override
    public void request() {

    }

    @Override
    public void searchImage(Executor2 whereExecute) {
        PixabayParameters parameters = new PixabayParameters();
        parameters.setKey(keyApi);
        parameters.setQuery(getQuery());
        // Enum.valueOf needs getColor to return an exact constant name such as red. Any other text
        // throws IllegalArgumentException, and null throws NullPointerException.
        parameters.setColors(new PixabayColor[]{PixabayColor.valueOf(getColor())});
        parameters.setPerPage(getPerPage());
        parameters.setPage(getPage());
        // An empty query orders by ec and any other by popular; a null query would throw here.
        PixabayOrder order =
                getQuery().isEmpty() ? PixabayOrder.ec : PixabayOrder.popular;
        parameters.setOrder(order);
        parameters.setImage_type(PixabayImageType.photo);
        parameters.setOrientation(PixabayOrientation.horizontal);
        parameters.setSafesearch(true);
        parameters.setLang(lang);
        super.requestCheck(new PixabayRequest(parameters));
    }

    @Override
    public void searchVideo(Executor2 whereExecute) {
    }

    public Pixabay(String keyApi, DownloadListener downloaderListener) {
        super(keyApi, downloaderListener);
        downloader.readTimeout = 5000;
        downloader.connectTimeout = 5000;
        downloader.contentDecoder = new ContentPreparePixabayResponseGSON();
        try {
            final String language = Locale.getDefault().getLanguage();
            // valueOf throws when the locale language has no matching constant, which leads to the
            // en fallback below.
            lang = PixabayLang.valueOf(language);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            lang = PixabayLang.en;
        }
    }

    public static class ContentPreparePixabayResponseGSON implements ContentDecoder {
        private ContentPreparePixabayResponseGSON() {
        }

        @Override
        public PixabayResponse content(byte[] buf, long size) {
            String json;
            try {
                // Decodes as UTF-8; the fallback to the platform charset runs only if that charset
                // name is unsupported.
                json = new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                json = new String(buf);
            }

            PixabayResponse response = (PixabayResponse) ScreenMetrics.parseJson(json, PixabayResponse.class);
            return response;
        }
    }
}
