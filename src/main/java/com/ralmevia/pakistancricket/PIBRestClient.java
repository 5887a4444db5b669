/*
 * Builds Retrofit clients of API with Gson conversion and keeps the backend one for reuse.
 */
package com.ralmevia.pakistancricket;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's channel backend, whose address is the setting channel.api.url.
 */
public class PIBRestClient {
    private static API apiService;

    public static API getApiService() {
        // The property is read only on the first call; later changes do not affect the cached
        // client.
        if (apiService == null)
            apiService = create(System.getProperty("channel.api.url", "http://localhost:8089/pib/"));
        return apiService;
    }

    static API create(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(API.class);
    }
}
