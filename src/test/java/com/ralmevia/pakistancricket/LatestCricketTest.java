/*
 * Robolectric tests of the Latest page and of the helpers it shares with Groups. They cover
 * loading, channel switching, paging, search, both ad counters, API key fallback and rotation, the
 * share and live buttons, bookmarks, caller-supplied channels and date text. Loads are
 * asynchronous, so tests wait for grid title counts.
 */
package com.ralmevia.pakistancricket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatestCricketTest {
    /**
     * Uses the same file name and mode as StaticClass.increasePageLoadingCount, so the tests can
     * read and preset the counters the pages store.
     */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void openShowsFirstChannelsLatestVideos() throws Exception {
        MainActivity app = TestApp.startLoaded();
        LatestCricket page = app.latestCricket;
        ArrayList<String> titles = TestApp.waitForTitles(TestApp.grid(page), 30);
        assertEquals("Pakistan vs Australia 1st Test Highlights", titles.get(0));
        assertFalse(((MediaInfo) TestApp.grid(page).getAdapter().getItem(0)).publistDate.isEmpty());
        assertEquals(3, TestApp.strip(page).getAdapter().getItemCount());
        // On load the first channel is selected, both as selectedChannel and through its own flag,
        // and a finished load leaves isAppLive set.
        assertEquals("UCpcbOfficial", page.selectedChannel.id);
        assertTrue(page.selectedChannel.selected);
        assertTrue(StaticClass.getInstance().isAppLive);
    }

    @Test
    public void pageWhoseViewWasMadeOffscreenLoadsWhenShown() throws Exception {
        TestApp.reset();
        LatestCricket page = new LatestCricket();
        // The view is made while the page is hidden; turning visibility on afterwards must still
        // load the 30 videos.
        page.setUserVisibleHint(false);
        TestApp.host(page);
        page.setUserVisibleHint(true);
        TestApp.waitForTitles(TestApp.grid(page), 30);
    }

    @Test
    public void tappingAChannelLoadsItsVideosInstead() throws Exception {
        MainActivity app = TestApp.startLoaded();
        TestApp.strip(app.latestCricket).getChildAt(1).performClick();
        ArrayList<String> titles = TestApp.waitForTitles(TestApp.grid(app.latestCricket), 4);
        assertEquals("Babar Azam century 1", titles.get(0));
        assertTrue(app.latestCricket.selectedChannel.selected);
        // Selection moves: the tapped strip entry is marked and the first one no longer is.
        assertTrue(TestApp.strip(app.latestCricket).getChildAt(1).isSelected());
        assertFalse(TestApp.strip(app.latestCricket).getChildAt(0).isSelected());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilNoToken() throws Exception {
        MainActivity app = TestApp.startLoaded();
        GridView grid = TestApp.grid(app.latestCricket);
        // 20 first visible plus 10 visible reaches the total of 30. The scroll is sent twice, and
        // the grid is expected to reach 35, one further page of 5.
        app.latestCricket.onScroll(grid, 20, 10, 30);
        app.latestCricket.onScroll(grid, 20, 10, 30);
        assertEquals("Pakistan vs Sri Lanka 2nd Test Highlights", TestApp.waitForTitles(grid, 35).get(29));
        // An empty token means there is no later page, so scrolling to the end again at 25 plus 10
        // of 35 must keep 35 titles.
        assertEquals("", app.latestCricket.pageToken);
        app.latestCricket.onScroll(grid, 25, 10, 35);
        TestApp.waitForTitles(grid, 35);
    }

    @Test
    public void searchFiltersByTitleAndHidesStripAndTitleBar() throws Exception {
        MainActivity app = TestApp.startLoaded();
        EditText search = app.findViewById(R.id.search_field);
        // The upper-case query matches 3 mixed-case titles. While a filter is on, the channel
        // strip and the title bar are hidden.
        search.setText("AUSTRALIA");
        assertEquals(3, TestApp.waitForTitles(TestApp.grid(app.latestCricket), 3).size());
        assertEquals(View.GONE, TestApp.strip(app.latestCricket).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.view_title).getVisibility());
        search.setText("");
        // the short filtered grid reached its end, so the next page was loaded meanwhile, once
        TestApp.waitForTitles(TestApp.grid(app.latestCricket), 35);
        assertEquals(View.VISIBLE, app.findViewById(R.id.view_title).getVisibility());
    }

    @Test
    public void tappingAVideoOpensThePlayerAfterTheAdAtTheInterval() throws Exception {
        MainActivity app = TestApp.startLoaded();
        GridView grid = TestApp.grid(app.latestCricket);
        // After the start and this tap the counter is 2, still under the interval of 3, so the
        // player starts at once with id, title and thumbnail.
        grid.performItemClick(null, 1, 1);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("pcbv02", player.getStringExtra("videoID"));
        assertEquals("Pakistan vs England 2nd Test Highlights", player.getStringExtra("videoTitle"));
        assertEquals("https://i.ytimg.com/vi/pcbv02/hqdefault.jpg", player.getStringExtra("thumbnailURL"));
        assertEquals(2, preferences().getInt(LatestCricket.AllPageViewers, -1));

        // With the counter preset to the interval, the tap resets it to 0. The player for the
        // first video is found started once the grid has been waited on.
        preferences().edit().putInt(LatestCricket.AllPageViewers, StaticClass.adsLoadingInterval).commit();
        grid.performItemClick(null, 0, 0);
        assertEquals(0, preferences().getInt(LatestCricket.AllPageViewers, -1));
        TestApp.waitForTitles(grid, 30);
        assertEquals("pcbv01", shadowOf(app).getNextStartedActivity().getStringExtra("videoID"));
    }

    @Test
    public void pageOpenCounterShowsAnAdPastTheIntervalAndStartsAgain() throws Exception {
        // Preset to the interval 3, a start only counts up to 4. Preset to 4, which is past the
        // interval, a start resets the counter to 0 and starts no screen within two seconds.
        preferences().edit().putInt(LatestCricket.AllPageViewers, StaticClass.adsLoadingInterval).commit();
        TestApp.startLoaded();
        assertEquals(4, preferences().getInt(LatestCricket.AllPageViewers, -1));
        preferences().edit().putInt(LatestCricket.AllPageViewers, 4).commit();
        MainActivity app = TestApp.startLoaded();
        assertEquals(0, preferences().getInt(LatestCricket.AllPageViewers, -1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedApiKeyIsSkipped() throws Exception {
        MainActivity app = TestApp.startWithRevokedKey();
        // With the first key refused, all 30 videos still load and the page ends on key-one.
        assertEquals(30, TestApp.grid(app.latestCricket).getAdapter().getCount());
        assertEquals("key-one", app.latestCricket.googleApiKey);
    }

    @Test
    public void retriesEndOnceEveryKeyIsRefused() throws Exception {
        TestApp.startWithRevokedKeysOnly();
        TestApp.waitForDialogToClose();
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() throws Exception {
        MainActivity app = TestApp.startLoaded();
        app.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Share goes through a chooser whose wrapped intent carries the app's store link as text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ralmevia.pakistancricket", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveMatchButtonOpensTheStream() throws Exception {
        TestApp.reset();
        // A status JSON file is written and its path is passed through the firebase.database.file
        // property before the app starts. It sets the app live, turns the live match on and names
        // the stream id.
        File status = File.createTempFile("firebase", ".json");
        Files.write(status.toPath(), ("{\"status\":{\"app_live\":\"1\",\"live_match_status\":\"1\","
                + "\"psl_live_cricket\":\"liveId\",\"psl_live_cricket_native\":\"1\"}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", status.getPath());
        MainActivity app = TestApp.loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With the live match on, the latest title is hidden, and the live button opens the stream
        // id in WebViewActivity with pslLive set to true.
        assertEquals(View.GONE, app.findViewById(R.id.latest_title).getVisibility());
        app.findViewById(R.id.watch_live_psl).performClick();
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("liveId", live.getStringExtra("videoID"));
        assertEquals("true", live.getStringExtra("pslLive"));
    }

    @Test
    public void bookmarksAreMarkedAndReReadOnStart() throws Exception {
        BookMarkDBHandler bookmarks = new BookMarkDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        MediaInfo video = new MediaInfo();
        video.id = "pcbv02";
        bookmarks.addVideo(video);
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity app = TestApp.loaded(controller.get());
        GridView grid = TestApp.grid(app.latestCricket);
        // A bookmark stored before start marks only the second video. After it is deleted, a
        // restart cycle clears the flag, so bookmarks are read again when the screen returns.
        assertTrue(((MediaInfo) grid.getAdapter().getItem(1)).isShowBookMarked);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.bookmark_mark).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.bookmark_mark).getVisibility());
        bookmarks.deleteVideo("pcbv02");
        controller.pause().stop().restart().resume();
        assertFalse(((MediaInfo) grid.getAdapter().getItem(1)).isShowBookMarked);
    }

    @Test
    public void callersChannelsFillTheStripAndLoadTheFirst() throws Exception {
        TestApp.reset();
        // With the category id set to none, the test waits until the page has its adapter and the
        // key list holds both keys before supplying channels.
        StaticClass.dramaCategoryID = "none";
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.latestCricket.adapter != null && StaticClass.getInstance().googleApisKeysList.size() == 2;
            }
        });
        TestApp.waitForDialogToClose();
        HashMap<String, Object> archive = new HashMap<>();
        archive.put("id", "UCpslArchive");
        archive.put("title", "PSL Archive");
        archive.put("disable", "1");
        HashMap<String, Object> highlights = new HashMap<>();
        highlights.put("id", "UCcricketHighlights");
        highlights.put("title", "Cricket Highlights");
        app.latestCricket.getAllChannelsList(new ArrayList<>(Arrays.asList(archive, highlights)));
        GridView grid = TestApp.grid(app.latestCricket);
        assertEquals("PSL Final 2021", TestApp.waitForTitles(grid, 3).get(0));
        assertEquals(2, TestApp.strip(app.latestCricket).getAdapter().getItemCount());
        // A video of the first channel, which is disabled with "1", opens in WebViewActivity
        // instead of the player.
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("pslv1", web.getStringExtra("videoID"));
    }

    @Test
    public void datesReadWithMillisecondsOnlyAndRelativeTextByRange() {
        LatestCricket page = new LatestCricket();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The pattern writes local clock time with a literal Z, taken 7 hours back; the assertion
        // expects dateFormatter to call that stamp 2 hours ago.
        String twoHoursAgo = utc.format(new Date(System.currentTimeMillis() - 7 * 3600 * 1000L));
        assertEquals("2 hours ago", page.dateFormatter(twoHoursAgo));
        // A stamp with milliseconds that is older than the relative range shows as the plain date.
        // A stamp without milliseconds gives an empty text, and both pages read stamps alike.
        assertEquals("2020-03-01", page.dateFormatter("2020-03-01T10:00:00.000Z"));
        assertEquals("", page.dateFormatter("2020-03-01T10:00:00Z"));
        assertEquals("2020-03-01", new CricketGroups().dateFormatter("2020-03-01T10:00:00.000Z"));
        assertEquals("", new CricketGroups().dateFormatter("2020-03-01T10:00:00Z"));

        StaticClass dates = StaticClass.getInstance();
        Date now = new Date();
        // Worked through getDifferenceFromTwoDates: a minute in the future gives an empty text. 59
        // seconds is 0 whole minutes, so the text is just now, and 60000 ms is 1 minute, singular.
        assertEquals("", dates.getDifferenceFromTwoDates(new Date(now.getTime() + 60000), now));
        assertEquals("just now", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 59000), now));
        assertEquals("1 minute ago", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 60000), now));
        // 3599000 ms is 59 whole minutes, and 86399000 ms is 1439 minutes, or 23 whole hours. 30
        // days less a second is 43199 minutes, or 29 days. Exactly 30 days is 43200 minutes, at
        // the limit, so the text is empty.
        assertEquals("59 minutes ago", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 3599000), now));
        assertEquals("23 hours ago", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 86399000), now));
        assertEquals("29 days ago", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 30 * 86400000L + 1000), now));
        assertEquals("", dates.getDifferenceFromTwoDates(new Date(now.getTime() - 30 * 86400000L), now));
    }

    @Test
    public void apiKeysRotateAndWrapRound() throws Exception {
        TestApp.reset();
        for (String key : new String[]{"a", "b", "c"})
            TestApp.addKey(key);
        LatestCricket latest = new LatestCricket();
        CricketGroups groups = new CricketGroups();
        // Each page keeps its own position, since both return a first, and wraps to the start
        // after the third key.
        for (String expected : new String[]{"a", "b", "c", "a"}) {
            assertEquals(expected, latest.getNextYoutubeDataApiKey());
            assertEquals(expected, groups.getNextYoutubeDataApiKey());
        }
    }
}
