/*
 * Declares the Retrofit requests the app makes. Every method returns an untyped Call<Object>, so
 * callers turn the body back into JSON themselves, as CricketEpisodes does through Gson. The base
 * URL picks the service: PIBRestClient builds one instance for the channel backend and RestClient
 * another for the YouTube Data API, both from this interface.
 */
package com.ralmevia.pakistancricket;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The channel backend (getChannelsByCategory) and the YouTube Data API v3 (the rest).
 */
public interface API {
    @GET("getChannelsByCategory")
    Call<Object> getChannelsByCategory(@Query("api_key") String apiKey, @Query("category_id") String categoryId,
                                       @Query("device_token") String deviceToken);

    @GET("playlists?part=snippet,contentDetails")
    Call<Object> getAllPlayList(@Query("maxResults") String maxResults, @Query("channelId") String channelId,
                                @Query("key") String key);

    @GET("playlists?part=snippet,contentDetails")
    Call<Object> getAllPlayListWithPageToken(@Query("maxResults") String maxResults, @Query("channelId") String channelId,
                                             @Query("key") String key, @Query("pageToken") String pageToken);

    /**
     * Unlike the playlist requests, part and order are chosen by the caller here.
     */
    @GET("search")
    Call<Object> getLatestVideosList(@Query("maxResults") String maxResults, @Query("channelId") String channelId,
                                     @Query("key") String key, @Query("part") String part, @Query("order") String order);

    @GET("search")
    Call<Object> getLatestVideosListWithPageToken(@Query("maxResults") String maxResults, @Query("channelId") String channelId,
                                                  @Query("key") String key, @Query("pageToken") String pageToken,
                                                  @Query("part") String part, @Query("order") String order);

    @GET("playlistItems?part=snippet")
    Call<Object> getPlayListItems(@Query("maxResults") String maxResults, @Query("playlistId") String playlistId,
                                  @Query("key") String key);
}
