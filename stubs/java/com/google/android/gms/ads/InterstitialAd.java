// Stand-in for Google Mobile Ads' interstitial (not served on Maven Central): it loads at once and,
// when shown, opens and closes, calling the listener on the main thread as a real ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
