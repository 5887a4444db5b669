package com.ralmevia.pakistancricket;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatestCricketTest {
    @Test
    public void openShowsFirstChannelsLatestVideos() throws Exception {
        MainActivity app = TestApp.startLoaded();
        LatestCricket page = app.latestCricket;
        GridView grid = (GridView) page.getView().findViewById(R.id.gv_latestVideo_list);
        ArrayList<String> titles = TestApp.titles(grid);
        assertEquals(30, titles.size());
        assertEquals("Pakistan vs Australia 1st Test Highlights", titles.get(0));
        assertFalse(((MediaInfo) grid.getAdapter().getItem(0)).publistDate.isEmpty());
        assertEquals(3, TestApp.strip(page).getAdapter().getItemCount());
        assertTrue(page.selectedChannel.selected);
        assertEquals("UCpcbOfficial", page.selectedChannel.id);
        assertTrue(StaticClass.getInstance().isAppLive);
    }
}
