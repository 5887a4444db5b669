/*
 * Drives the episode list, video player and web page screens under Robolectric, then checks the
 * bookmark and favourite handlers directly. Only the episode test resets the shared state and adds
 * an API key before building its activity, and it waits for the grid to fill before using it. Each
 * toggle is clicked twice, so what it stored is removed again before the test ends.
 */
package com.ralmevia.pakistancricket;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void episodesListThePlaylistAndToggleTheFavourite() throws Exception {
        TestApp.reset();
        // reset emptied the key list, so this is the only key in it when the activity starts.
        TestApp.addKey("key-two");
        Intent intent = new Intent().putExtra("playListID", "PLpcb01").putExtra("IsChannelDisable", "1");
        CricketEpisodes episodes = Robolectric.buildActivity(CricketEpisodes.class, intent).setup().get();
        GridView grid = episodes.findViewById(R.id.gv_episodes_list);
        // waitForTitles needs exactly four items; the stub server sorts playlist entries newest
        // first, so index 0 is the newest.
        assertEquals("Pakistan vs Australia 1st Test Highlights", TestApp.waitForTitles(grid, 4).get(0));
        assertFalse(((MediaInfo) grid.getAdapter().getItem(0)).publistDate.isEmpty());

        TextView favorite = episodes.findViewById(R.id.favorite);
        // The first click stores the playlist id and relabels the view; the second click below
        // removes it again.
        favorite.performClick();
        assertTrue(new MyFavoriteVideoDBHandler(episodes, null, null, 1).dramaExistInTable("PLpcb01"));
        assertEquals("Favourite", favorite.getText().toString());
        favorite.performClick();
        assertFalse(new MyFavoriteVideoDBHandler(episodes, null, null, 1).dramaExistInTable("PLpcb01"));

        // Position 1 is the second-newest entry, whose id the test expects as the videoID extra.
        grid.performItemClick(null, 1, 1);
        Intent web = shadowOf(episodes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("pcbv02", web.getStringExtra("videoID"));
    }

    @Test
    public void playerPlaysTheVideoAndTogglesTheBookmark() {
        Intent intent = new Intent().putExtra("videoID", "pcbv01").putExtra("videoTitle", "Final")
                .putExtra("thumbnailURL", "https://i.ytimg.com/vi/pcbv01/hqdefault.jpg");
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        assertEquals("Final", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        // The shadow records the last URL given to the WebView; the player must use the embed form
        // with autoplay=1.
        assertEquals("https://www.youtube.com/embed/pcbv01?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.player_web_view)).getLastLoadedUrl());
        TextView bookmark = player.findViewById(R.id.bookmark);
        bookmark.performClick();
        assertTrue(new BookMarkDBHandler(player, null, null, 1).videoExistInTable("pcbv01"));
        assertEquals("Bookmarked", bookmark.getText().toString());
        bookmark.performClick();
        assertFalse(new BookMarkDBHandler(player, null, null, 1).videoExistInTable("pcbv01"));
        assertEquals("Bookmark", bookmark.getText().toString());
    }

    @Test
    public void webViewActivityOpensTheVideoPage() {
        Intent intent = new Intent().putExtra("videoID", "liveId").putExtra("pslLive", "true");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The content view is cast straight to WebView, so the screen must set a WebView itself as
        // its content.
        WebView webView = (WebView) shadowOf(screen).getContentView();
        // Here the watch URL is expected, not the embed URL the player uses.
        assertEquals("https://www.youtube.com/watch?v=liveId", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void handlersKeepOneRowPerIdInTheirOwnDatabase() {
        // The name argument differs from the one used below, and the check there expects both
        // handlers to see the same row.
        BookMarkDBHandler bookmarks = new BookMarkDBHandler(RuntimeEnvironment.getApplication(), "ignored", null, 1);
        MyFavoriteVideoDBHandler favorites = new MyFavoriteVideoDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        MediaInfo video = new MediaInfo();
        video.id = "same";
        bookmarks.addVideo(video);
        // If the second add left two rows, one deleteVideo would leave one behind and the
        // assertFalse after it would fail.
        bookmarks.addVideo(video);
        assertTrue(new BookMarkDBHandler(RuntimeEnvironment.getApplication(), null, null, 1).videoExistInTable("same"));
        // Favourites and bookmarks are kept apart: the bookmarked id is not a favourite.
        assertFalse(favorites.dramaExistInTable("same"));
        bookmarks.deleteVideo("same");
        assertFalse(bookmarks.videoExistInTable("same"));
        favorites.addDrama("same");
        favorites.addDrama("same");
        favorites.deleteDrama("same");
        assertFalse(favorites.dramaExistInTable("same"));
    }
}
