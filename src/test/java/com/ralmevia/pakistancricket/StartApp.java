package com.ralmevia.pakistancricket;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, against the stub server and prints what the
 * first page shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity app = TestApp.startLoaded();
        RecyclerView strip = TestApp.strip(app.latestCricket);
        StringBuilder shown = new StringBuilder("\nChannels:");
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView channel = strip.getChildAt(i).findViewById(R.id.channel_title);
            shown.append(channel.isSelected() ? "  [" + channel.getText() + "]" : "  " + channel.getText());
        }
        shown.append("\nLatest videos:\n");
        GridView grid = TestApp.grid(app.latestCricket);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MediaInfo video = (MediaInfo) grid.getAdapter().getItem(i);
            shown.append("  ").append(video.title).append("  (").append(video.publistDate).append(")\n");
        }
        System.out.println(shown);
    }
}
