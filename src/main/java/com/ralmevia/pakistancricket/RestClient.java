package com.ralmevia.pakistancricket;

/**
 * Client of the YouTube Data API v3; the setting youtube.api.url may point it elsewhere.
 */
public class RestClient {
    private static API apiService;

    public static API getApiService() {
        if (apiService == null)
            apiService = PIBRestClient.create(System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/"));
        return apiService;
    }
}
