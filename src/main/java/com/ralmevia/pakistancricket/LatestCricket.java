/*
 * Shows a page that lists the latest videos of a set of channels in a grid, with a horizontal
 * channel picker, text search, bookmark flags and full-screen ads. Loading is a chain of
 * callbacks: getStatus reads a Firebase "status" node, then getChannelsGoogleApisKeys fills the
 * shared key list in StaticClass, then getChannelsList builds the channel row and requests the
 * first channel's videos, and more pages are appended as the grid scrolls. Two lists share the
 * loaded videos: allDramas holds everything fetched for the current channel, and allDramasList
 * holds the search-filtered subset the adapter shows. A page-open counter kept in
 * SharedPreferences decides when a full-screen ad is shown, and a video tap may wait for that ad
 * to close before openVideoPlayer starts the player.
 */
package com.ralmevia.pakistancricket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.pakistancricket.Adapter.AllChannelsAdapter;
import com.ralmevia.pakistancricket.Adapter.VideosByChannelAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestCricket extends Fragment implements AllChannelsAdapter.AdapterCallback, AbsListView.OnScrollListener {
    /**
     * Grid adapter; created on the first successful video response, and afterwards only given new
     * lists and notified.
     */
    VideosByChannelAdapter dramasAdapter;
    /**
     * Continuation token from the last video response. When empty, the next request starts at the
     * first page; after a response it is empty once no further page exists, which also stops
     * onScroll from loading more.
     */
    String pageToken = "";
    /**
     * Current search text. searchingVideoNow stores it even before the first video page arrives,
     * so the filter is applied again when videos come in.
     */
    String searchedDrama = "";
    /**
     * Set once the page is shown to the user, so that onViewCreated starts loading only for a
     * visible page.
     */
    boolean isViewVisible = false;
    private ProgressDialog progress;
    /**
     * Videos the grid shows: the search-filtered subset of allDramas, rebuilt by
     * searchingVideoNow.
     */
    private ArrayList<MediaInfo> allDramasList;
    /**
     * Every video fetched for the selected channel across all loaded pages, in response order;
     * each filter starts from this list.
     */
    private ArrayList<MediaInfo> allDramas;
    private ArrayList<MediaInfo> allChannelsList;
    RecyclerView rvChannelList;
    /**
     * Preference key for the page-open counter, read here and passed to
     * StaticClass.increasePageLoadingCount.
     */
    static String AllPageViewers = "AllLatestShowsViewers";
    AllChannelsAdapter adapter;
    /**
     * Local copy of that counter, read again from preferences before each decision.
     */
    int pageOpenCount;
    SharedPreferences preferences;
    private InterstitialAd mInterstitialAd;
    float versionNameFirebase;
    ProgressBar progressBarLoadMoreVideoIfSearch;
    /**
     * Index of the next key that getNextYoutubeDataApiKey hands out from
     * StaticClass.googleApisKeysList.
     */
    int googleApiKeyIndex = 0;
    /**
     * Key used for video requests; when empty, the next request takes a fresh key from the
     * rotation.
     */
    String googleApiKey = "";
    /**
     * Keys refused in a row; the retries stop once every key has been refused.
     */
    int refusedKeyCount = 0;
    /**
     * Channel whose videos are listed. Paging and key retries reuse it, and its disable flag
     * chooses the player activity.
     */
    MediaInfo selectedChannel;
    /**
     * Video waiting to be opened. A grid tap sets it, and openVideoPlayer clears it, so a later ad
     * close opens nothing.
     */
    MediaInfo selectedVideoInfo;
    /**
     * Grid of videos. It also works as a flag: null means setupViewContent has not yet run.
     */
    private GridView dramasBychannelIDGrid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only inflates the layout; content setup waits until the page is both created and
        // visible.
        return inflater.inflate(R.layout.latest_cricket, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the bookmark flags again each time the page starts, so flags changed while the
        // page was hidden show up.
        updateMyFavoriteVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before or after the view exists; the isViewVisible flag
        // covers the earlier case inside onViewCreated.
        if(isVisibleToUser)
        {
            isViewVisible = true;
            // a view made while offscreen is set up once shown
            if (dramasBychannelIDGrid == null && getView() != null)
                setupViewContent();
            // Showing the page clears any search. This refills the grid with all loaded videos and
            // shows the channel row and title again.
            searchedDrama = "";
            searchingVideoNow(searchedDrama);
            updateMyFavoriteVideos();

        }
    }

    void updateMyFavoriteVideos()
    {
        // Opens the bookmark store on every call and sets each shown video's flag from whether its
        // id is in the table, so videos that are no longer bookmarked are turned false as well.
        BookMarkDBHandler bookMarkDBHandler = new BookMarkDBHandler(getActivity(), null, null,1);
        if(allDramasList != null)
        {
            for (MediaInfo eachMediaInfo : allDramasList)
            {
                if(bookMarkDBHandler.videoExistInTable(eachMediaInfo.id)){
                    eachMediaInfo.isShowBookMarked = true;

                }
                else {
                    eachMediaInfo.isShowBookMarked = false;
                }
        }
            // Before the first video response the adapter is null; flags are then read as each
            // item is fetched instead.
            if(dramasAdapter != null)
            {
                dramasAdapter.dramasList = allDramasList;
                dramasAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences must be ready before the counter check below and before any grid tap reads
        // them.
        preferences = getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        //show content only when view is visible
        if (dramasBychannelIDGrid == null && isViewVisible == true) {
            setupViewContent();
        }

        // ads loading
        AdView mAdView = getView().findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // keep the screen on
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBarLoadMoreVideoIfSearch = getView().findViewById(R.id.loading_more_videos);
        // full screen ads
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(StaticClass.getInstance().LatestFullScreenAdId);
        // Create ad request.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after the load starts, so onAdClosed covers every show of
        // this ad.
        setupFullScreenAdsListionar();
        //check the page open count
        pageOpenCount = preferences.getInt(AllPageViewers, 0);
        // Each open adds one until the stored count passes adsLoadingInterval; the next open
        // resets it to 0 and waits for an ad. If the interval were 3, stored counts 0 to 3 become
        // 1 to 4, and a stored 4 triggers the ad.
        if (pageOpenCount <= StaticClass.adsLoadingInterval) {
            pageOpenCount += 1;
            StaticClass.increasePageLoadingCount(pageOpenCount, getContext(), AllPageViewers);
        } else {
            pageOpenCount = 0;
            StaticClass.increasePageLoadingCount(pageOpenCount, getContext(), AllPageViewers);
            loadFullScreenAds();
        }
        // shareApp
        getView().findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the chooser is caught and ignored.
                try {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralmevia.pakistancricket");
                    startActivity(Intent.createChooser(sharingIntent, "Watch Latest Pakistan Cricket Board Matches"));
                }catch (Exception ex){}
            }
        });
        // Runs with the values StaticClass holds now; getStatus runs it again after reading the
        // status node.
        updateLivePSLSettings();
    }
    /**
     * Shows the plain title by default and swaps it for the live button only when livePSLStatus is
     * "1". The button opens VideoPlayer, or WebViewActivity when livePSLCricketNative is "1", and
     * passes livePSLCricket as the video id along with a pslLive extra.
     */
    void updateLivePSLSettings()
    {
        TextView latestCricket = getView().findViewById(R.id.latest_title);
        latestCricket.setVisibility(View.VISIBLE);
        if(StaticClass.getInstance().livePSLStatus.equals("1"))
        {
            latestCricket.setVisibility(View.GONE);
            TextView watchLivePSL = getView().findViewById(R.id.watch_live_psl);
            watchLivePSL.setVisibility(View.VISIBLE);
            watchLivePSL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getContext(), VideoPlayer.class);
                        if(StaticClass.getInstance().livePSLCricketNative.equals("1"))
                            intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("videoID", StaticClass.getInstance().livePSLCricket);
                        intent.putExtra("pslLive", "true");
                        startActivity(intent);
                    }catch (Exception ex) {}
                }
            });
        }
    }
    // loading full screen ads
    void loadFullScreenAds()
    {
        // Re-posts itself every 1000 ms until the interstitial reports loaded, and stops once the
        // page has left its activity.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Runs once per view, since its callers check for a null grid first. It starts the load chain
     * behind a blocking, non-cancelable dialog, and the failure path of each step dismisses that
     * dialog.
     */
    void setupViewContent() {
        allDramasList = new ArrayList<>();
        allDramas = new ArrayList<>();
        allChannelsList = new ArrayList<>();
        dramasBychannelIDGrid = getView().findViewById(R.id.gv_latestVideo_list);
        rvChannelList = getView().findViewById(R.id.rv_channel_list);
        dramasBychannelIDGrid.setOnScrollListener(this);
        progress = new ProgressDialog(getContext());
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        getStatus();
    }

    /**
     * Reads the status node once. On success it updates the shared flags in StaticClass and
     * continues to getChannelsGoogleApisKeys; on cancel or exception it only closes the dialog, so
     * no channels load.
     */
    void getStatus()
    {
        try {
            DatabaseReference statusRef = FirebaseDatabase.getInstance().getReference().child("status");

            statusRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    HashMap<String, Object> status = (HashMap<String, Object>) snapshot.getValue();
                    // app_live counts only when its string form is "1"; a missing key or any other
                    // value sets isAppLive to false.
                    if (status.containsKey("app_live") && status.get("app_live").toString().equals("1")) {
                        StaticClass.getInstance().isAppLive = true;
                    }
                    else StaticClass.getInstance().isAppLive = false;


                    if(status.containsKey("live_match_status"))
                    {
                        StaticClass.getInstance().livePSLStatus = status.get("live_match_status").toString();
                    }
                    if(status.containsKey("psl_live_cricket"))
                    {
                        StaticClass.getInstance().livePSLCricket = status.get("psl_live_cricket").toString();
                        // The native flag is reset to "0" whenever a live id is present. It
                        // becomes "1" only when the stored value equals the string "1", because
                        // equals is called on the raw Object.
                        StaticClass.getInstance().livePSLCricketNative = "0";
                        if(status.containsKey("psl_live_cricket_native") && status.get("psl_live_cricket_native").equals("1"))
                        {
                            StaticClass.getInstance().livePSLCricketNative = "1";
                        }
                    }
                    // The live button is refreshed before the key list loads, so it reflects the
                    // fresh status even if later steps fail.
                    updateLivePSLSettings();
                    getChannelsGoogleApisKeys();
                }
                @Override
                public void onCancelled(DatabaseError error ) {
                    System.out.println(error);
                    progress.dismiss();
                }
            });
        }catch(Exception ex)
        {
            progress.dismiss();
        }

    }
    /**
     * Fetches the API keys through the channel-list endpoint, using the key category id. The
     * rotation in getNextYoutubeDataApiKey reads this list, so it must be filled before any video
     * request; that is why getChannelsList starts only from the success branch.
     */
    void getChannelsGoogleApisKeys()
    {
        Call<Object> call = PIBRestClient.getApiService().getChannelsByCategory("YOUR_API_KEY",
                StaticClass.getInstance().channelsGApisKeyID,StaticClass.getInstance().getDeviceToken(getContext()));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The body arrives as a generic Object, so Gson serializes it back to JSON and
                    // org.json parses it again.
                    String jsonResponse = new Gson().toJson(response.body());
                    JSONObject joRoot = new JSONObject(jsonResponse);
                    JSONObject joStatus = joRoot.getJSONObject("success");
                    String statusKey = joStatus.getString("type");
                    // Any type other than success closes the dialog and ends the chain.
                    if (statusKey.equals("success")) {
                        JSONArray joChannels = joStatus.getJSONArray("channels");
                        for(int i = 0; i < joChannels.length(); i++){

                            JSONObject channelInfo = joChannels.getJSONObject(i);
                            MediaInfo mediaInfo = new MediaInfo();

                            // Here each entry's channel_id field holds a key and is stored as
                            // googleApiKey. Entries are appended to the shared StaticClass list,
                            // not replacing what is already there.
                            mediaInfo.googleApiKey = channelInfo.getString("channel_id");
                            mediaInfo.title = channelInfo.getString("title");
                            StaticClass.getInstance().googleApisKeysList.add(mediaInfo);
                        }
                        getChannelsList();
                    }
                    else progress.dismiss();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();

                }}

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                progress.dismiss();
            }
        });

    }
    /**
     * Builds the channel row from the drama category. The first channel is marked selected, and
     * its videos are requested inside the loop, before the row's adapter is created.
     */
    void getChannelsList()
    {
        Call<Object> call = PIBRestClient.getApiService().getChannelsByCategory("YOUR_API_KEY",
                StaticClass.getInstance().dramaCategoryID,StaticClass.getInstance().getDeviceToken(getContext()));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    String jsonResponse = new Gson().toJson(response.body());
                    JSONObject joRoot = new JSONObject(jsonResponse);
                    JSONObject joStatus = joRoot.getJSONObject("success");
                    String statusKey = joStatus.getString("type");
                    if (statusKey.equals("success")) {
                        JSONArray joChannels = joStatus.getJSONArray("channels");
                        for(int i = 0; i < joChannels.length(); i++){

                            JSONObject channelInfo = joChannels.getJSONObject(i);
                            MediaInfo mediaInfo = new MediaInfo();

                            mediaInfo.id = channelInfo.getString("channel_id");
                            mediaInfo.title = channelInfo.getString("title");
                            // A channel without a status key counts as enabled. A status of 0 marks
                            // the channel disabled, and openVideoPlayer then uses WebViewActivity.
                            if (channelInfo.opt("status") != null && channelInfo.getInt("status")== 0)
                            {
                                mediaInfo.isChannelDisable = "1";
                            }
                            allChannelsList.add(mediaInfo);
                            //add channel item

                            if(i == 0)
                            {
                                mediaInfo.selected = true;
                                getSelectedChannelLatestVideosList(mediaInfo);
                            }
                        }
                        initRecyclerViewWithChannelList();
                    }
                    // without channels no videos load, so the dialog closes here
                    if (allChannelsList.isEmpty())
                        progress.dismiss();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();

                }}

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                progress.dismiss();
            }
        });
    }


    /**
     * Builds the same channel row from maps with id, title and disable entries. A disable value
     * whose string form is "1" marks the channel disabled, and the first entry is selected and
     * loaded as in getChannelsList.
     */
    public void getAllChannelsList(ArrayList<HashMap<String, Object>> _channelsList) {

        for (int i = 0; i < _channelsList.size(); i++) {
            HashMap<String, Object> dataMap = _channelsList.get(i);
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.id = (String) dataMap.get("id");
            mediaInfo.title = (String) dataMap.get("title");
            if(dataMap.get("disable") != null && dataMap.get("disable").toString().equals("1"))
            {
                mediaInfo.isChannelDisable = "1";

            }
            allChannelsList.add(mediaInfo);
            //add channel item
            if(i == 0)
            {
                mediaInfo.selected = true;
                getSelectedChannelLatestVideosList(mediaInfo);
            }
        }
        initRecyclerViewWithChannelList();
    }

    /**
     * Lays the channels out in a horizontal row and passes this page as the callback, so a tap on
     * a channel reaches onItemClicked.
     */
    void initRecyclerViewWithChannelList()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChannelList.setLayoutManager(mLayoutManager);


        adapter = new AllChannelsAdapter(getActivity(), allChannelsList, LatestCricket.this);
        rvChannelList.setAdapter(adapter);
    }

    /**
     * Switching channels restarts from the first page. The token is cleared, the grid lists are
     * emptied, and the dialog blocks until the new channel's first page arrives; notifying the row
     * adapter redraws it for the new selection.
     */
    @Override
    public void onItemClicked(MediaInfo channelInfo) {
        //get dramas of the clicked channel
        pageToken = "";
        progress.show();
        resetDramaAdpater();
        getSelectedChannelLatestVideosList(channelInfo);

        adapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of 30 items ordered by date for the channel, using the continuation token
     * when one is stored. New videos are appended to both lists, so paging grows the grid, and a
     * channel switch must clear the lists first.
     */
    public void getSelectedChannelLatestVideosList(MediaInfo _channel)
    {
        selectedChannel = _channel;
        // A key is drawn only when none is held, so one key serves every page until a reply comes
        // back empty.
        if (googleApiKey.length() == 0) {
            googleApiKey = getNextYoutubeDataApiKey();
        }
        Call<Object> call;
        if(pageToken.length() > 0)
             call = RestClient.getApiService().getLatestVideosListWithPageToken("30", _channel.id,googleApiKey, pageToken,"snippet,id", "date");
        else
         call = RestClient.getApiService().getLatestVideosList("30", _channel.id,googleApiKey,"snippet,id", "date");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {

                    String jsonResponse = new Gson().toJson(response.body());
                    // An empty or literal "null" body means the call returned no content, which
                    // Retrofit gives for error responses. Clearing the key makes the retry below
                    // take the next key from the rotation. Each empty reply moves one key on, and
                    // after the last key the rotation wraps to the first. Once every key has been
                    // refused in a row, the retries stop and the dialog closes.
                    if(TextUtils.isEmpty(jsonResponse) || jsonResponse.equals("null"))
                    {
                        // retry with the next API key
                        googleApiKey = "";
                        // With three keys, the first empty reply sets the count to 1 and retries
                        // with the second key. The next sets 2 and tries the third, and a third
                        // empty reply reaches 3 and stops, so each key is tried once.
                        if (++refusedKeyCount < StaticClass.getInstance().googleApisKeysList.size())
                            getSelectedChannelLatestVideosList(selectedChannel);
                        else {
                            refusedKeyCount = 0;
                            progress.dismiss();
                            progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Any reply with content resets the run of refusals.
                        refusedKeyCount = 0;

                        JSONObject joRoot = new JSONObject(jsonResponse);
                        // A missing token means the last page was read, which turns off loading on
                        // scroll.
                        if(joRoot.has("nextPageToken"))
                        {
                            pageToken = joRoot.getString("nextPageToken");

                        }else pageToken = "";

                        BookMarkDBHandler bookMarkDBHandler = new BookMarkDBHandler(getActivity(), null, null, 1);
                        JSONArray joItems = joRoot.getJSONArray("items");

                        for (int i = 0; i < joItems.length(); i++) {

                            JSONObject videoInfo = joItems.getJSONObject(i);

                            MediaInfo mediaInfo = new MediaInfo();
                            // Items whose id has no videoId are skipped, so a page can add fewer
                            // than 30 videos.
                            if (videoInfo.getJSONObject("id").has("videoId")) {

                                mediaInfo.id = videoInfo.getJSONObject("id").getString("videoId");
                                JSONObject joSnippet = videoInfo.getJSONObject("snippet");
                                mediaInfo.title = joSnippet.getString("title");
                                mediaInfo.publistDate = dateFormatter(joSnippet.getString("publishedAt"));
                                JSONObject joThumbnails = joSnippet.getJSONObject("thumbnails");
                                JSONObject joHigh = joThumbnails.getJSONObject("high");
                                mediaInfo.thumbnailURL = joHigh.getString("url");

                                if (bookMarkDBHandler.videoExistInTable(mediaInfo.id))
                                    mediaInfo.isShowBookMarked = true;

                                // Each video copies the channel's disable flag at the time it
                                // loads.
                                mediaInfo.isChannelDisable = selectedChannel.isChannelDisable;
                                allDramasList.add(mediaInfo);
                                allDramas.add(mediaInfo);
                            }
                        }

                        // The first successful page creates the grid adapter; later pages and
                        // channels reuse it.
                        if (dramasAdapter == null) {
                            setupTalkShowsListView();


                        } else {
                            // Updating the adapter itself
                            dramasAdapter.dramasList = allDramasList;
                            dramasAdapter.notifyDataSetChanged();
                        }
                        // The search is applied again to the grown list. With an empty search this
                        // copies allDramas back into allDramasList, so the grid still shows every
                        // loaded video.
                        if (searchedDrama != null || !searchedDrama.isEmpty())
                            searchingVideoNow(searchedDrama);
                        progress.dismiss();
                        progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                    progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                progress.dismiss();
                progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Returns the key at googleApiKeyIndex and advances the index, wrapping to 0 once it passes
     * the end. With three keys, calls return keys 0, 1, 2, then 0 again. The list must hold at
     * least one key, because both branches call get.
     */
    public String getNextYoutubeDataApiKey() {
        String gApiKey;
        if(googleApiKeyIndex < StaticClass.getInstance().googleApisKeysList.size())
        {
            gApiKey = StaticClass.getInstance().googleApisKeysList.get(googleApiKeyIndex).googleApiKey;
        }else{
            googleApiKeyIndex = 0;
            gApiKey = StaticClass.getInstance().googleApisKeysList.get(googleApiKeyIndex).googleApiKey;
        }

        googleApiKeyIndex = googleApiKeyIndex + 1;
        return gApiKey;

    }

    /**
     * Creates the grid adapter over allDramasList, plus the tap handler that puts the page-open
     * counter in front of the player.
     */
    public void setupTalkShowsListView() {
        dramasAdapter = new VideosByChannelAdapter(getActivity(), allDramasList);
        dramasBychannelIDGrid.setAdapter(dramasAdapter);
        dramasBychannelIDGrid.deferNotifyDataSetChanged();
        dramasBychannelIDGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                          @Override
                                                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                              //hand the current list and the selected video to the player
                                                              StaticClass.getInstance().allPlayListVideos = allDramasList;
                                                              selectedVideoInfo = allDramasList.get(position);

                                                              // A tap uses the same stored counter as page opens.
                                                              // Once it reaches adsLoadingInterval, a loaded ad is
                                                              // shown and the player opens from onAdClosed. If the
                                                              // ad is not ready, it is requested again and the
                                                              // player opens at once without resetting the count,
                                                              // so the next tap tries again.
                                                              pageOpenCount = preferences.getInt(AllPageViewers, 0);
                                                              if (pageOpenCount >= StaticClass.adsLoadingInterval) {

                                                                  if (mInterstitialAd.isLoaded()) {
                                                                      mInterstitialAd.show();
                                                                      pageOpenCount = 0;
                                                                      StaticClass.increasePageLoadingCount(pageOpenCount, getContext(), AllPageViewers);
                                                                  } else {
                                                                      Log.d("TAG", "The interstitial wasn't loaded yet.");
                                                                      mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                                      openVideoPlayer();
                                                                  }
                                                              } else {
                                                                  // Below the threshold, a tap adds one to the count
                                                                  // and opens the player directly.
                                                                  pageOpenCount += 1;
                                                                  StaticClass.increasePageLoadingCount(pageOpenCount, getContext(), AllPageViewers);
                                                                  openVideoPlayer();
                                                              }

                                                          }
                                                      }
        );

    }

    /**
     * Only onAdClosed acts; the other callbacks log or do nothing.
     */
    public void setupFullScreenAdsListionar() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("TAG", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("TAG", "onAdOpened");
            }

            // The ad is reloaded before opening the player so the next threshold has one ready.
            // This also runs for the ad from loadFullScreenAds. selectedVideoInfo is then null,
            // since openVideoPlayer clears it, and nothing opens.
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build()); // Code to be executed when when the interstitial ad is closed.
                //send user to the video player
                openVideoPlayer();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.


            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.


            }


        });
    }


    /**
     * The player activity is VideoPlayer, or WebViewActivity when the selected channel is marked
     * disabled. The video's id, title and thumbnail URL go along as extras.
     */
    void openVideoPlayer()
    {
        //create an intent and send to player along with videoID
        if (selectedVideoInfo != null) {
            Intent intent = new Intent(getContext(), VideoPlayer.class);
            if(selectedChannel.isChannelDisable != null && selectedChannel.isChannelDisable.equals("1"))
                intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("videoID", selectedVideoInfo.id);
            intent.putExtra("videoTitle", selectedVideoInfo.title);
            intent.putExtra("thumbnailURL", selectedVideoInfo.thumbnailURL);
            startActivity(intent);
            // Clearing the pending video stops a later ad close from opening it a second time.
            selectedVideoInfo = null;
        }
    }

    /**
     * After searchingVideoNow has run, the adapter's list is allDramasList itself, so clearing it
     * empties the shown list too. Nothing happens before the adapter exists.
     */
    public void resetDramaAdpater(){
        if (dramasAdapter != null) {
            pageToken = "";
            dramasAdapter.dramasList.clear();
            allDramas.clear();
            dramasAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the scroll position matters; state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == dramasBychannelIDGrid) {
            // Fires when the last grid item is visible, more pages exist, the list is not empty
            // and no load is showing its dialog or bar. For example, first 20 + visible 10 ==
            // total 30 triggers the next page.
            if (firstVisibleItem + visibleItemCount == totalItemCount && pageToken.length() > 0 && allDramasList.size() > 0
                    && !progress.isShowing() && progressBarLoadMoreVideoIfSearch.getVisibility() != View.VISIBLE) {
                // With a search active, the inline bar marks the load. Without one, the blocking
                // dialog does, and its changed message stays for later shows.
                if (searchedDrama != null && !searchedDrama.isEmpty()) {
                    progressBarLoadMoreVideoIfSearch.setVisibility(View.VISIBLE);
                } else {
                    progress.setMessage("Loading more dramas...");
                    progress.show();
                }
                getSelectedChannelLatestVideosList(selectedChannel);
            }
        }
    }
    /**
     * Rebuilds the shown list from allDramas. A null or empty search copies every video and shows
     * the channel row and title; any other text keeps only videos whose title contains it,
     * ignoring case, and hides them. For a search of "final", a title "Final Over" stays and "Semi
     * Highlights" goes. The method returns early before setup, and also before the first video
     * page, but in that second case only after storing the text.
     */
    public void searchingVideoNow(String _search) {
        if (allDramas == null) return;

        searchedDrama = _search;
        if (dramasAdapter == null) return;
        dramasAdapter.dramasList.clear();
        allDramasList.clear();
        if (_search == null || _search.isEmpty()) {

            for (MediaInfo _mediaInfo : allDramas)
                allDramasList.add(_mediaInfo);

            showAndHidePageContent(true);
        } else {
            for (MediaInfo _mediaInfo : allDramas) {

                if (_mediaInfo.title.toLowerCase().contains(_search.toLowerCase()))
                    allDramasList.add(_mediaInfo);
            }
            showAndHidePageContent(false);

        }
        dramasAdapter.dramasList = allDramasList;
        dramasAdapter.notifyDataSetChanged();
    }

    /**
     * Hides or shows the channel row and page title together, and does nothing before
     * setupViewContent has found the row.
     */
    void showAndHidePageContent(Boolean _status) {
        if(rvChannelList == null) return;
        if (_status) {
            rvChannelList.setVisibility(View.VISIBLE);
            RelativeLayout pageTitleView = getView().findViewById(R.id.view_title);
            pageTitleView.setVisibility(View.VISIBLE);
        } else {
            rvChannelList.setVisibility(View.GONE);
            RelativeLayout pageTitleView = getView().findViewById(R.id.view_title);
            pageTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a publish time into display text. The pattern treats T and Z as literal characters, so
     * the time is read in the device's default time zone; it is then moved five hours ahead and
     * compared with the phone clock by StaticClass.getDifferenceFromTwoDates. When that returns
     * empty, the unshifted date is shown as year-month-day instead. A value without the three
     * fractional-second digits fails to parse and yields an empty string.
     */
    String dateFormatter(String stringDate) {
        String eachVideoPublishedAt = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        Date _date;

        try {
            _date = sdf.parse(stringDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(_date);
            cal.add(Calendar.HOUR, 5);
            Date newDateTime = cal.getTime();
            //get phone clock date
            Date currentTime = new Date();
            eachVideoPublishedAt = StaticClass.getInstance().getDifferenceFromTwoDates(newDateTime, currentTime);

            if (eachVideoPublishedAt.length() == 0) {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                eachVideoPublishedAt = format.format(sdf.parse(stringDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return eachVideoPublishedAt;
    }

}
