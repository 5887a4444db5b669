/*
 * Shows a video's title, plays it through YouTube's embed page and toggles its bookmark. The id,
 * title and thumbnail extras are kept in one MediaInfo. That object is the row BookMarkDBHandler
 * stores when the toggle adds the video.
 */
package com.ralmevia.pakistancricket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Plays a video (or the live stream) from YouTube's embed page; the toggle bookmarks the video.
 */
public class VideoPlayer extends Activity {
    BookMarkDBHandler bookMarkDBHandler;
    MediaInfo video;
    TextView bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        video = new MediaInfo();
        video.id = getIntent().getStringExtra("videoID");
        video.title = getIntent().getStringExtra("videoTitle");
        video.thumbnailURL = getIntent().getStringExtra("thumbnailURL");
        ((TextView) findViewById(R.id.player_title)).setText(video.title);

        WebView webView = findViewById(R.id.player_web_view);
        // The embed player runs on JavaScript, so JavaScript is switched on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + video.id + "?autoplay=1");

        bookMarkDBHandler = new BookMarkDBHandler(this, null, null, 1);
        bookmark = findViewById(R.id.bookmark);
        showBookmark(bookMarkDBHandler.videoExistInTable(video.id));
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is read on each tap and again after the change, so the toggle always
                // shows what is saved.
                if (bookMarkDBHandler.videoExistInTable(video.id))
                    bookMarkDBHandler.deleteVideo(video.id);
                else
                    bookMarkDBHandler.addVideo(video);
                showBookmark(bookMarkDBHandler.videoExistInTable(video.id));
            }
        });
    }

    void showBookmark(boolean bookmarked) {
        bookmark.setSelected(bookmarked);
        bookmark.setText(bookmarked ? R.string.bookmarked : R.string.bookmark);
    }
}
