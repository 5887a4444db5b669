/*
 * Lists the videos of the playlist named in the intent and toggles that playlist as a favourite.
 * onCreate binds the grid to episodesList and starts getPlayListItems, which fills that same list
 * asynchronously and then refreshes the grid. A tapped video opens in VideoPlayer, or in
 * WebViewActivity when the IsChannelDisable extra is "1".
 */
package com.ralmevia.pakistancricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralmevia.pakistancricket.Adapter.VideosByChannelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of one playlist; the toggle makes the playlist a favourite.
 */
public class CricketEpisodes extends Activity {
    ArrayList<MediaInfo> episodesList = new ArrayList<>();
    VideosByChannelAdapter episodesAdapter;
    MyFavoriteVideoDBHandler dbHandler;
    TextView favorite;
    String playListID;
    String isChannelDisable;
    /**
     * Position in the shared key list. It only grows, so this screen never tries a refused key
     * again.
     */
    int googleApiKeyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cricket_episodes);
        playListID = getIntent().getStringExtra("playListID");
        isChannelDisable = getIntent().getStringExtra("IsChannelDisable");

        dbHandler = new MyFavoriteVideoDBHandler(this, null, null, 1);
        favorite = findViewById(R.id.favorite);
        showFavorite(dbHandler.dramaExistInTable(playListID));
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbHandler.dramaExistInTable(playListID))
                    dbHandler.deleteDrama(playListID);
                else
                    dbHandler.addDrama(playListID);
                showFavorite(dbHandler.dramaExistInTable(playListID));
            }
        });

        GridView episodesGrid = findViewById(R.id.gv_episodes_list);
        episodesAdapter = new VideosByChannelAdapter(this, episodesList);
        episodesGrid.setAdapter(episodesAdapter);
        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaInfo video = episodesList.get(position);
                Intent intent = new Intent(CricketEpisodes.this, VideoPlayer.class);
                // Only the exact text "1" picks the web page; null or any other value keeps the
                // player.
                if ("1".equals(isChannelDisable))
                    intent = new Intent(CricketEpisodes.this, WebViewActivity.class);
                intent.putExtra("videoID", video.id);
                intent.putExtra("videoTitle", video.title);
                intent.putExtra("thumbnailURL", video.thumbnailURL);
                startActivity(intent);
            }
        });
        getPlayListItems();
    }

    void showFavorite(boolean isFavorite) {
        favorite.setSelected(isFavorite);
        favorite.setText(isFavorite ? R.string.favorite : R.string.add_favorite);
    }

    /**
     * Tries the API keys in turn until one is answered.
     */
    void getPlayListItems() {
        ArrayList<MediaInfo> keys = StaticClass.getInstance().googleApisKeysList;
        // Stops once every key has been tried. With an empty key list no request is made and the
        // grid stays empty.
        if (googleApiKeyIndex >= keys.size())
            return;
        // One request of at most 50 items with no page token, so a longer playlist shows only its
        // first page.
        Call<Object> call = RestClient.getApiService().getPlayListItems("50", playListID, keys.get(googleApiKeyIndex).googleApiKey);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A null body, which Retrofit gives for an error status, moves to the next key.
                // With keys A, B and C, refusals of A and B make the third request use C.
                if (response.body() == null) {
                    googleApiKeyIndex++;
                    getPlayListItems();
                    return;
                }
                try {
                    // Gson turns the untyped body back into JSON text so org.json can walk it; a
                    // missing items array throws and is caught below.
                    JSONArray items = new JSONObject(new Gson().toJson(response.body())).getJSONArray("items");
                    // dates read as the Groups page shows them
                    CricketGroups datesAsOnGroupsPage = new CricketGroups();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                        MediaInfo video = new MediaInfo();
                        // An item without these fields throws JSONException, which ends the loop;
                        // entries added before it stay in the list.
                        video.id = snippet.getJSONObject("resourceId").getString("videoId");
                        video.title = snippet.getString("title");
                        video.publistDate = datesAsOnGroupsPage.dateFormatter(snippet.getString("publishedAt"));
                        video.thumbnailURL = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                        episodesList.add(video);
                    }
                    episodesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure is only logged and does not move to the next key.
                Log.e("TAG", "onFailure: " + t.toString());
            }
        });
    }
}
