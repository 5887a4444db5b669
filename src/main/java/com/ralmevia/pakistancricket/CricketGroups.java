/*
 * Shows a tab with a horizontal strip of channels and a grid of each channel's playlists, loaded a
 * page at a time, with banner and interstitial ads. The channel list comes from the app's own API.
 * The first channel is selected and its playlists are fetched using a rotating set of API keys.
 * Fetched playlists build up in allDramas, while allDramasList holds what the grid shows, which
 * searchingVideoNow rebuilds from allDramas by title. Setup runs once, after both the view exists
 * and the tab is visible; scrolling to the grid's end requests the next page with the saved token.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ralmevia.pakistancricket.Adapter.AllChannelsAdapter;
import com.ralmevia.pakistancricket.Adapter.VideosByChannelAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

public class CricketGroups extends Fragment implements AllChannelsAdapter.AdapterCallback,AbsListView.OnScrollListener{
    /**
     * Channels shown in the strip, filled by getChannelsList or getAllChannelsList.
     */
    private ArrayList<MediaInfo> allChannelsList;
    /**
     * Playlists the grid shows: all of allDramas, or the subset matching the search text, as
     * rebuilt by searchingVideoNow.
     */
    private ArrayList<MediaInfo> allDramasList;
    /**
     * Every playlist loaded for the current channel, in page order; searches filter from this list
     * and resetDramaAdpater empties it.
     */
    private ArrayList<MediaInfo> allDramas;

    AllChannelsAdapter adapter;
    RecyclerView rvChannelList;
    VideosByChannelAdapter dramasAdapter;

    private ProgressDialog progress;

    /**
     * Continuation token from the last playlist response. Empty means either the first page is due
     * or no more pages exist, and onScroll loads more only when it is non-empty.
     */
    String pageToken = "";
    /**
     * Current search text; empty shows every loaded playlist.
     */
    String searchedDrama = "";
    private GridView dramasBychannelIDGrid;
    private InterstitialAd mInterstitialAd;
    /**
     * Open counter read from preferences under AllPageViewers and passed back after each change;
     * it spaces out interstitials.
     */
    int pageOpenCount;
    SharedPreferences preferences;
    /**
     * Marks that the tab has been visible, so onViewCreated runs setup if the view arrives later.
     */
    boolean isViewVisible = false;
    static String AllPageViewers = "AllDramasViewers";


    /**
     * Position of the next key in googleApisKeysList; getNextYoutubeDataApiKey wraps it back to
     * zero.
     */
    int googleApiKeyIndex = 0;
    /**
     * Key in use for playlist requests; cleared after an empty response so the retry takes another
     * key.
     */
    String googleApiKey = "";
    // keys refused in a row; the retries stop once every key has been refused
    int refusedKeyCount = 0;
    ProgressBar progressBarLoadMoreVideoIfSearch;

    /**
     * Channel whose playlists are loading or shown; paging and key retries reuse it.
     */
    MediaInfo selectedChannel;
    /**
     * Playlist tapped last; openVideoPlayer opens it once and then clears it.
     */
    MediaInfo selectedDramaInfo;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.cricket_groups, container, false);

        preferences = this.getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bookmark flags are refreshed every time the page starts.
        updateMyFavoriteDramas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The content is built only once, on the first time the tab becomes visible, or when its
        // view is created if that comes later. The grid reference and the flag both stop a second
        // setup.
        if ((isVisibleToUser)&&dramasBychannelIDGrid == null && !isViewVisible) {
            isViewVisible = true;
            if (getView() != null) setupViewContent();
        }

        if (isVisibleToUser)
        {
            // Each time the tab becomes visible the search is cleared and the full list returns.
            searchedDrama = ""; searchingVideoNow(searchedDrama);
        }
    }

    /**
     * Checks each shown playlist against the favourites table, setting isShowBookMarked true or
     * false, then gives the list back to the adapter. Before the first setup allDramasList is null
     * and nothing happens.
     */
    void updateMyFavoriteDramas(){
        MyFavoriteVideoDBHandler dbHandler = new MyFavoriteVideoDBHandler(getActivity(), null, null, 1);
        if (allDramasList != null) {
            for (MediaInfo info : allDramasList)
                if (dbHandler.dramaExistInTable(info.id))
                    info.isShowBookMarked = true;
                else
                    info.isShowBookMarked = false;
            if (dramasAdapter != null) {
                dramasAdapter.dramasList = allDramasList;
                dramasAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdView mAdView = getView().findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        mInterstitialAd = new InterstitialAd(this.getContext());
        mInterstitialAd.setAdUnitId(StaticClass.getInstance().GroupCricketFullScreenAdId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        progressBarLoadMoreVideoIfSearch = getView().findViewById(R.id.loading_more_videos);

        setupFullScreenAdsListionar();
        // With adsLoadingInterval of 3, stored counts 0 to 3 become 1 to 4, and a stored 4 resets
        // to 0 and starts polling for the interstitial, so the ad comes on every fifth open.
        pageOpenCount = preferences.getInt(AllPageViewers, 0);
        if (pageOpenCount <= StaticClass.adsLoadingInterval) {
            pageOpenCount++;
            StaticClass.increasePageLoadingCount(pageOpenCount,getActivity(),AllPageViewers);
        }
        else {
            pageOpenCount = 0;
            StaticClass.increasePageLoadingCount(pageOpenCount,getActivity(),AllPageViewers);
            loadFullScreenAds();
        }
        // Covers the case where the tab became visible before this view existed.
        if (dramasBychannelIDGrid == null && isViewVisible)
            setupViewContent();
    }

    /**
     * This polls every second until the interstitial has loaded, then shows it. It stops once
     * the page has left its activity.
     */
    void loadFullScreenAds()
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
    void setupViewContent()
    {
        // The lists are created here, so they stay null until setup runs; the grid reference set
        // below keeps setup from running twice.
        allDramasList = new ArrayList<>();
        allDramas = new ArrayList<>();
        allChannelsList = new ArrayList<>();

        dramasBychannelIDGrid = getView().findViewById(R.id.gv_dramas_list);
        rvChannelList = getView().findViewById(R.id.rv_channel_list);
        dramasBychannelIDGrid.setOnScrollListener(this);

        progress = new ProgressDialog(getContext());
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog closes in the response callbacks of the loads that follow.
        progress.show();

        getChannelsList();
    }

    // load the channel list and the play lists of its first channel

    void getChannelsList()
    {
        Call<Object> channelsCall = PIBRestClient.getApiService().getChannelsByCategory("YOUR_API_KEY", StaticClass.dramaCategoryID, StaticClass.getInstance().getDeviceToken(getContext()));

        channelsCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body arrives as a generic object; writing it back out with Gson and
                    // parsing it with org.json lets the code read it by key. Any missing key
                    // throws JSONException, which closes the dialog.
                    String jsonResponse = new Gson().toJson(response.body());
                    JSONObject jsonBody = new JSONObject(jsonResponse);
                    JSONObject jsonSuccess = jsonBody.getJSONObject("success");
                    String type = jsonSuccess.getString("type");
                    // Only a type of success adds channels; otherwise the list stays empty and the
                    // dialog closes below.
                    if (type.equals("success")) {
                        JSONArray jArray = jsonSuccess.getJSONArray("channels");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject channelObject = jArray.getJSONObject(i);
                            MediaInfo mainObj = new MediaInfo();
                            mainObj.id = channelObject.getString("channel_id");
                            mainObj.title = channelObject.getString("title");
                            // A status of 0 marks the channel disabled with "1". That flag is
                            // copied to its playlists and passed to the episode screen.
                            if (channelObject.opt("status") != null)
                                if (channelObject.getInt("status") == 0)
                                    mainObj.isChannelDisable = "1";

                            allChannelsList.add(mainObj);
                            // The first channel is selected and its playlists requested before the
                            // strip's adapter is built; the dialog stays open until that request
                            // ends.
                            if (i == 0) {
                                mainObj.selected = true;
                                getSelectedChannelDramasList(mainObj);
                            }
                        }
                        initRecyclerViewWithChannelList();
                    }
                    // without channels no playlists load, so the dialog closes here
                    if (allChannelsList.isEmpty())
                        progress.dismiss();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                progress.dismiss();
            }
        });
    }

    /**
     * Builds the channel strip from maps keyed id, title, image, disable and ended_dramas_exist,
     * flagging entries whose value is "1". Like getChannelsList, it selects and loads the first
     * entry. Each element must be a HashMap or the cast throws.
     */
    public void getAllChannelsList(ArrayList drawerItemsArray)
    {
        for (int i = 0; i < drawerItemsArray.size(); i++) {
            HashMap drawerItem = (HashMap) drawerItemsArray.get(i);
            MediaInfo mainObj = new MediaInfo();
            mainObj.id = (String) drawerItem.get("id");
            mainObj.title = (String) drawerItem.get("title");
            mainObj.thumbnailURL = (String) drawerItem.get("image");
            if (drawerItem.get("disable") != null)
                if ((drawerItem.get("disable").toString()).equals("1"))
                    mainObj.isChannelDisable = "1";

            if (drawerItem.get("ended_dramas_exist") != null)
                if ((drawerItem.get("ended_dramas_exist").toString()).equals("1"))
                    mainObj.isEndedDramasExist = "1";

            allChannelsList.add(mainObj);
            if (i == 0) {
                mainObj.selected = true; getSelectedChannelDramasList(mainObj);
            }
        }
        initRecyclerViewWithChannelList();
    }

    @Override
    public void onItemClicked(MediaInfo channel) {
        // Clearing the token makes the request fetch the new channel's first page, and the grid is
        // emptied before it arrives.
        pageToken = ""; progress.show(); resetDramaAdpater();
        getSelectedChannelDramasList(channel); adapter.notifyDataSetChanged();

    }

    /**
     * Requests one page of up to 30 playlists for the channel, the following page when pageToken
     * is set. Each usable item is appended to both allDramas and allDramasList, and the current
     * search is applied again so new items respect it.
     */
    public void getSelectedChannelDramasList(MediaInfo selectedChannel)
    {
        this.selectedChannel = selectedChannel;

        // A new key is taken only when none is in use, so a key that works stays in use for later
        // pages.
        if (googleApiKey.length() == 0)
            googleApiKey =  getNextYoutubeDataApiKey();


        String maxResults = "30";

        Call<Object> callDramasListAll;
        if (pageToken.length() > 0)
            callDramasListAll=  RestClient.getApiService().getAllPlayListWithPageToken(maxResults, selectedChannel.id, googleApiKey,pageToken);
        else
            callDramasListAll = RestClient.getApiService().getAllPlayList(maxResults, selectedChannel.id, googleApiKey);

        callDramasListAll.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonResponse = new Gson().toJson(response.body());
                    // Gson writes a null body, as from an error status, as the text null; that
                    // case counts as a refused key.
                    if(!TextUtils.isEmpty(jsonResponse) && !jsonResponse.equals("null")){
                    refusedKeyCount = 0;
                    JSONObject jsonResult = new JSONObject(jsonResponse);
                    // Saving the token lets onScroll fetch the following page; no token means the
                    // last page has arrived.
                    if (jsonResult.has("nextPageToken"))
                        pageToken = jsonResult.getString("nextPageToken");
                    else
                        pageToken = "";
                    MyFavoriteVideoDBHandler dbHandler = new MyFavoriteVideoDBHandler(getActivity(), null, null, 1);

                    JSONArray jArray = jsonResult.getJSONArray("items");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        MediaInfo mainObj = new MediaInfo();
                        mainObj.id = json_data.getString("id");

                        JSONObject snippet = json_data.getJSONObject("snippet");
                        mainObj.channelID = snippet.getString("channelId");
                        mainObj.title = snippet.getString("title");
                        // Items with an empty title or the title Deleted video reach neither list.
                        if (!mainObj.title.isEmpty() && !mainObj.title.equals("Deleted video")) {
                            mainObj.channelTitle = snippet.getString("channelTitle");
                            JSONObject thumbnailsObject = snippet.getJSONObject("thumbnails");
                            JSONObject highImageObject = thumbnailsObject.getJSONObject("high");
                            mainObj.thumbnailURL = highImageObject.getString("url");
                            mainObj.isChannelDisable = CricketGroups.this.selectedChannel.isChannelDisable;
                            mainObj.isDrama = true;

                            mainObj.publistDate = dateFormatter(snippet.getString("publishedAt"));

                            if (dbHandler.dramaExistInTable(mainObj.id))
                                mainObj.isShowBookMarked = true;

                            if (json_data.has("contentDetails")) {
                                JSONObject cObject = json_data.getJSONObject("contentDetails");
                                // The cast expects the count to come back from the JSON as a
                                // Double.
                                Double videoCount = (Double) cObject.get("itemCount");
                                mainObj.playListItemCount = videoCount.intValue();
                            }
                            allDramas.add(mainObj);
                            allDramasList.add(mainObj);
                        }
                    }

                    // The grid adapter is created on the first successful page; later pages only
                    // refresh it.
                    if (dramasAdapter == null) {
                        setupDramasListView();
                    } else {
                        dramasAdapter.dramasList = allDramasList;
                        dramasAdapter.notifyDataSetChanged();
                    }

                    if ((searchedDrama != null) || !searchedDrama.isEmpty()) {
                        searchingVideoNow(searchedDrama);
                    }
                    progress.dismiss();
                    progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                }
                else{
                    // empty response: retry with the next API key, until every key has been
                    // refused in a row
                    googleApiKey = "";
                    // With three keys: the first empty answer raises the count to 1 and retries,
                    // the second to 2 and retries, and the third reaches 3 and stops, resetting
                    // the count for the next load. Each retry takes a fresh key because
                    // googleApiKey was cleared.
                    if (++refusedKeyCount < StaticClass.getInstance().googleApisKeysList.size())
                        getSelectedChannelDramasList(CricketGroups.this.selectedChannel);
                    else {
                        refusedKeyCount = 0; progress.dismiss();
                        progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                    }
                }
                }

                catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                    progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                progress.dismiss();
                progressBarLoadMoreVideoIfSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hands out keys in turn. With three keys, index 0 returns the first key and leaves 1. Once
     * the index reaches 3 it wraps to 0, returns the first key again and leaves 1. The list must
     * hold at least one key, since the wrap reads position 0.
     */
    public String getNextYoutubeDataApiKey()
    {
        String youTubeKey = "";
        if(googleApiKeyIndex < StaticClass.getInstance().googleApisKeysList.size())
        {
            youTubeKey = StaticClass.getInstance().googleApisKeysList.get((googleApiKeyIndex)).googleApiKey;
        }
        else
        {
            googleApiKeyIndex = 0; youTubeKey = StaticClass.getInstance().googleApisKeysList.get((googleApiKeyIndex)).googleApiKey;
        }

        googleApiKeyIndex++;

        return youTubeKey;
    }

    //Drama list adapter
    public void setupDramasListView()
    {
        dramasAdapter = new VideosByChannelAdapter(getActivity(), allDramasList);

        dramasBychannelIDGrid.setAdapter(dramasAdapter);
        dramasBychannelIDGrid.deferNotifyDataSetChanged();

        dramasBychannelIDGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // Position i indexes allDramasList, the list the grid shows, so a filtered grid
                // still maps to the tapped playlist.
                selectedDramaInfo  = allDramasList.get(i);

                //ADs Code
                pageOpenCount = preferences.getInt(AllPageViewers, 0);
                // At or past the interval, a tap tries to show the interstitial before the player;
                // below it, the count rises and the player opens at once.
                if (pageOpenCount >= StaticClass.adsLoadingInterval) {
                    if (mInterstitialAd.isLoaded()) {
                        // The player then opens from onAdClosed once the ad is dismissed.
                        mInterstitialAd.show();
                        pageOpenCount = 0;
                        StaticClass.increasePageLoadingCount(pageOpenCount,getActivity(),AllPageViewers);
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        // The count is not reset here, so the next tap tries the ad again.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        openVideoPlayer();
                    }
                }
                else
                {
                    pageOpenCount++;
                    StaticClass.increasePageLoadingCount(pageOpenCount,getActivity(),AllPageViewers);
                    openVideoPlayer();
                }
            }
        });
    }

    public void setupFullScreenAdsListionar()
    {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("TAG", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int i) {

            }
            @Override
            public void onAdOpened() {
                Log.d("TAG", "onAdOpened");
            }
            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdClosed() {

                // A new interstitial is requested right away so the next one is ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // This also runs after the page-open ad. In that case nothing opens, since
                // openVideoPlayer clears the playlist it opened.
                openVideoPlayer();
            }
        });
    }

    void openVideoPlayer()
    {
        if (selectedDramaInfo != null)
        {
            Intent intent = new Intent(getActivity(), CricketEpisodes.class);
            intent.putExtra("playListID", selectedDramaInfo.id);
            // The disabled flag is read from selectedChannel, so a channel must have been selected
            // before a tap.
            intent.putExtra("IsChannelDisable", selectedChannel.isChannelDisable);
            startActivity(intent);
            // Clearing it stops a later ad close from reopening the same playlist.
            selectedDramaInfo = null;
        }
    }
    public void resetDramaAdpater()
    {
        if (dramasAdapter != null) {
            // Empties both the unfiltered list and the adapter's list before a new channel loads;
            // it does nothing before the grid adapter exists.
            allDramas.clear(); dramasAdapter.dramasList.clear();
            dramasAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (view == dramasBychannelIDGrid) {
            // More is loaded only when the last item is visible, another page exists, something
            // is already loaded, and no load is showing its dialog or bar.
            if (firstVisibleItem + visibleItemCount == totalItemCount && pageToken.length() > 0 && allDramasList.size() > 0
                    && !progress.isShowing() && progressBarLoadMoreVideoIfSearch.getVisibility() != View.VISIBLE)
            {
                if ((searchedDrama == null) || searchedDrama.isEmpty())
                {
                    // A plain load shows the blocking dialog, while during a search the small bar
                    // is shown instead and the loaded page is filtered on arrival.
                    progress.setMessage("Loading more dramas..."); progress.show();
                }
                else
                    progressBarLoadMoreVideoIfSearch.setVisibility(View.VISIBLE);

                getSelectedChannelDramasList(selectedChannel); Log.d("Last", "Last");
            }
        }
    }


    public void searchingVideoNow(String text) {
        if (dramasAdapter != null) {
            if (dramasAdapter.dramasList != null) {
                // The adapter's list and allDramasList are both cleared, then allDramasList is
                // refilled from allDramas.
                this.searchedDrama = text; dramasAdapter.dramasList.clear(); allDramasList.clear();

                if ((text == null) || text.isEmpty())
                    for (MediaInfo info : allDramas)
                        allDramasList.add(info);
                else
                    for (MediaInfo info : allDramas) {
                        // Matching ignores case: searching final keeps a title such as Cup Final
                        // Highlights.
                        if (info.title.toLowerCase().contains(text.toLowerCase())) {
                            allDramasList.add(info);
                        }
                    }

                dramasAdapter.dramasList = allDramasList; dramasAdapter.notifyDataSetChanged();
            }
        }
    }

    void initRecyclerViewWithChannelList()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChannelList.setLayoutManager(mLayoutManager);
        // This fragment is passed as the callback, so channel taps reach onItemClicked.
        adapter = new AllChannelsAdapter(getActivity(), allChannelsList, CricketGroups.this);
        rvChannelList.setAdapter(adapter);
    }

    String dateFormatter(String dateBefore)
    {
        // The pattern expects milliseconds and a literal Z, and parses in the device time zone.
        // Five hours are then added before StaticClass measures the gap to now. When that gap text
        // is empty, the parsed date is shown as year-month-day instead. Text that does not match
        // the pattern gives an empty string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String dateAfter = null;
        Date date = null;
        try {
            date = formatter.parse(dateBefore);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, 5);
            Date newDate = calendar.getTime();
            Date currentDate = new Date();
            dateAfter = StaticClass.getInstance().getDifferenceFromTwoDates(newDate,currentDate);
            if (dateAfter.length() == 0) {
                SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd");
                dateAfter = formatterOld.format(formatter.parse(dateBefore));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            dateAfter = "";
        }
        return dateAfter;
    }

}
