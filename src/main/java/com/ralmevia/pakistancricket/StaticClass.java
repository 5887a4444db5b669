package com.ralmevia.pakistancricket;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Date;

/**
 * App-wide settings and state shared by the pages and the screens they open.
 */
public class StaticClass {
    private static StaticClass instance;
    /**
     * Opens and clicks between two interstitial ads.
     */
    public static int adsLoadingInterval = 3;
    public static String dramaCategoryID = "1";
    public String channelsGApisKeyID = "2";
    public String GroupCricketFullScreenAdId = "ca-app-pub-3940256099942544/1033173712";
    public String LatestFullScreenAdId = "ca-app-pub-3940256099942544/1033173712";
    public ArrayList<MediaInfo> googleApisKeysList = new ArrayList<>();
    public ArrayList<MediaInfo> allPlayListVideos = new ArrayList<>();
    public String livePSLStatus = "0";
    public String livePSLCricket = "";
    public String livePSLCricketNative = "0";
    public boolean isAppLive;

    public static StaticClass getInstance() {
        if (instance == null)
            instance = new StaticClass();
        return instance;
    }

    public static void increasePageLoadingCount(int count, Context context, String key) {
        context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putInt(key, count).apply();
    }

    public String getDeviceToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Relative text of the time from one date to the other, such as "3 hours ago". Returns "" for
     * a date in the future or more than 30 days back.
     */
    public String getDifferenceFromTwoDates(Date from, Date to) {
        long minutes = (to.getTime() - from.getTime()) / 60000;
        if (minutes < 0 || minutes >= 30 * 24 * 60)
            return "";
        if (minutes < 1)
            return "just now";
        if (minutes < 60)
            return ago(minutes, "minute");
        if (minutes < 24 * 60)
            return ago(minutes / 60, "hour");
        return ago(minutes / (24 * 60), "day");
    }

    private static String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
