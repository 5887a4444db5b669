/*
 * Robolectric tests of the Groups page in the running app. They cover loading, channel switching,
 * paging, search, the playlist ad counter, API key fallback, favourites and caller-supplied
 * channels. Loads are asynchronous, so most tests swipe to the page with groups and wait for a
 * number of grid titles before asserting.
 */
package com.ralmevia.pakistancricket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CricketGroupsTest {
    /**
     * Swipes a started app to the Groups page.
     */
    static GridView groups(MainActivity app, int count) throws Exception {
        // Selecting pager item 1 shows Groups. The wait lets the asynchronous load finish, so
        // callers get a filled grid.
        TestApp.loaded(app).viewPager.setCurrentItem(1);
        TestApp.waitForTitles(TestApp.grid(app.cricketGroups), count);
        return TestApp.grid(app.cricketGroups);
    }

    @Test
    public void openShowsFirstChannelsPlaylistsWithoutEmptyOrDeleted() throws Exception {
        MainActivity app = TestApp.startLoaded();
        ArrayList<String> titles = TestApp.waitForTitles(groups(app, 28), 28);
        // The 28 shown titles hold no empty or deleted entries, so the page leaves those playlist
        // results out.
        assertFalse(titles.contains(""));
        assertFalse(titles.contains("Deleted video"));
        assertEquals("Pakistan vs Australia 2026 Series", titles.get(0));
        GridView grid = TestApp.grid(app.cricketGroups);
        // A fresh cell for the first playlist shows its count through the video_count text, here
        // 4.
        assertEquals("4 videos", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_count)).getText().toString());
        assertEquals(3, TestApp.strip(app.cricketGroups).getAdapter().getItemCount());
    }

    @Test
    public void pageShownBeforeItsViewExistsLoadsOnceCreated() throws Exception {
        TestApp.reset();
        TestApp.addKey("key-one");
        CricketGroups page = new CricketGroups();
        page.setUserVisibleHint(true);
        TestApp.host(page);
        TestApp.waitForTitles(TestApp.grid(page), 28);
    }

    @Test
    public void tappingAChannelLoadsItsPlaylistsInstead() throws Exception {
        MainActivity app = TestApp.startLoaded();
        groups(app, 28);
        // Tapping the strip's second channel replaces the grid with that channel's 3 playlists and
        // moves the selection to it.
        TestApp.strip(app.cricketGroups).getChildAt(1).performClick();
        assertEquals("Best catches 1", TestApp.waitForTitles(TestApp.grid(app.cricketGroups), 3).get(0));
        assertTrue(TestApp.strip(app.cricketGroups).getChildAt(1).isSelected());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilNoToken() throws Exception {
        MainActivity app = TestApp.startLoaded();
        GridView grid = groups(app, 28);
        // 18 first visible plus 10 visible reaches the total of 28. The scroll is sent twice, yet
        // only 31 titles are expected: the 28 plus one further page of 3.
        app.cricketGroups.onScroll(grid, 18, 10, 28);
        app.cricketGroups.onScroll(grid, 18, 10, 28);
        assertEquals("Pakistan vs Afghanistan 2024 Series", TestApp.waitForTitles(grid, 31).get(30));
        assertEquals("", app.cricketGroups.pageToken);
        // Reaching the end again, now 21 plus 10 of 31, with an empty token must leave the grid at
        // 31.
        app.cricketGroups.onScroll(grid, 21, 10, 31);
        TestApp.waitForTitles(grid, 31);
    }

    @Test
    public void searchFiltersByTitleAndShowingThePageClearsIt() throws Exception {
        MainActivity app = TestApp.startLoaded();
        final GridView grid = groups(app, 28);
        ((EditText) app.findViewById(R.id.search_field)).setText("england 2026");
        assertEquals("Pakistan vs England 2026 Series", TestApp.waitForTitles(grid, 1).get(0));
        // Swiping away and back clears the field, and the grid regains all 28 playlists.
        app.viewPager.setCurrentItem(0);
        app.viewPager.setCurrentItem(1);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() >= 28;
            }
        });
    }

    @Test
    public void tappingAPlaylistOpensItsEpisodesAfterTheAdAtTheInterval() throws Exception {
        MainActivity app = TestApp.startLoaded();
        GridView grid = groups(app, 28);
        // Presets the shared counter to the ad interval. The tap resets it to 0, and the episodes
        // screen is found started afterwards.
        LatestCricketTest.preferences().edit().putInt(CricketGroups.AllPageViewers, StaticClass.adsLoadingInterval).commit();
        grid.performItemClick(null, 0, 0);
        assertEquals(0, LatestCricketTest.preferences().getInt(CricketGroups.AllPageViewers, -1));
        TestApp.waitForTitles(grid, 28);
        Intent episodes = shadowOf(app).getNextStartedActivity();
        assertEquals(CricketEpisodes.class.getName(), episodes.getComponent().getClassName());
        assertEquals("PLpcb01", episodes.getStringExtra("playListID"));
        assertEquals(null, episodes.getStringExtra("IsChannelDisable"));
    }

    @Test
    public void refusedApiKeyIsSkipped() throws Exception {
        MainActivity app = TestApp.startWithRevokedKey();
        groups(app, 28);
        // With the first key refused, the page ends on key-one, the key that answered.
        assertEquals("key-one", app.cricketGroups.googleApiKey);
    }

    @Test
    public void retriesEndOnceEveryKeyIsRefused() throws Exception {
        // With every key refused, a dialog closes at start. Swiping to Groups shows a dialog that
        // must close too, so the retries come to an end.
        MainActivity app = TestApp.startWithRevokedKeysOnly();
        TestApp.waitForDialogToClose();
        app.viewPager.setCurrentItem(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestApp.waitForDialogToClose();
    }

    @Test
    public void favouritesAreMarkedAndReReadOnStart() throws Exception {
        MyFavoriteVideoDBHandler favorites = new MyFavoriteVideoDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        favorites.addDrama("PLpcb02");
        ActivityController<MainActivity> controller = TestApp.start();
        GridView grid = groups(controller.get(), 28);
        // A favourite stored before start marks the second playlist and leaves the first unmarked.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.bookmark_mark).getVisibility());
        assertFalse(((MediaInfo) grid.getAdapter().getItem(0)).isShowBookMarked);
        favorites.deleteDrama("PLpcb02");
        // After the favourite is deleted, a restart cycle clears the flag, so favourites are read
        // again when the screen comes back.
        controller.pause().stop().restart().resume();
        assertFalse(((MediaInfo) grid.getAdapter().getItem(1)).isShowBookMarked);
    }

    @Test
    public void callersChannelsFillTheStripAndLoadTheFirst() throws Exception {
        MainActivity app = TestApp.startLoaded();
        // Sets the shared category id to none before Groups loads, then waits for the page's
        // adapter so the channel list given below has views to fill.
        StaticClass.dramaCategoryID = "none";
        app.viewPager.setCurrentItem(1);
        final CricketGroups page = app.cricketGroups;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.adapter != null;
            }
        });
        TestApp.waitForDialogToClose();
        HashMap<String, Object> archive = new HashMap<>();
        archive.put("id", "UCpslArchive");
        archive.put("title", "PSL Archive");
        archive.put("disable", "1");
        page.getAllChannelsList(new ArrayList<>(Arrays.asList(archive)));
        // The supplied channel alone fills the strip and its playlists load. Its disable value
        // reaches each playlist as isChannelDisable.
        assertEquals("PSL 2021", TestApp.waitForTitles(TestApp.grid(page), 2).get(0));
        assertEquals(1, TestApp.strip(page).getAdapter().getItemCount());
        assertEquals("1", ((MediaInfo) TestApp.grid(page).getAdapter().getItem(0)).isChannelDisable);
    }
}
