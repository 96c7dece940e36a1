/*
 * Retrofit declaration of one GET call to the api path, whose query parameters come from a map.
 */
package org.alrebex.puzzle.store.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PixabayApi {
    @GET("api")
    Call<PixabayResponse> searchImages(@QueryMap Map<String, String> options);
}
