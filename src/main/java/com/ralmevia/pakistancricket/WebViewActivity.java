/*
 * Opens the YouTube watch page for the videoID extra in a WebView built in code, with JavaScript
 * on and navigation kept inside the view.
 */
package com.ralmevia.pakistancricket;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the video's (or live stream's) YouTube page in a WebView.
 */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("videoID"));
    }
}
