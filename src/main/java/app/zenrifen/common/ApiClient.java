/*
 * Keeps one shared Retrofit instance in a static field, built on first use with a Gson converter.
 * It is reused for as long as its base URL still equals BASE_URL.
 */
package app.zenrifen.common;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app server. BASE_URL is the one setting of the server
 * address: the system property "zenrifen.base_url", or this machine's port 8080 when unset.
 */
public class ApiClient {

    public static String BASE_URL = System.getProperty("zenrifen.base_url", "http://127.0.0.1:8080/api/");
    /**
     * Shared cache, null until the first getClient call.
     */
    public static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        // Rebuilt when the setting changes, so a new address takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            // Retrofit requires the base URL to end in "/", so relative endpoint paths such as
            // "login" resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
