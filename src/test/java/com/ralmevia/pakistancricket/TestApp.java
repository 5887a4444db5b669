/*
 * Shared setup for the Robolectric tests: starts the stub server, resets shared StaticClass
 * fields, seeds API keys and builds MainActivity or hosts a page. Each activity-starting helper
 * calls reset first, and keys are added after reset and before the activity is built. Work posted
 * to the main looper runs only when that looper is idled, which the waiting helpers keep doing
 * until their condition holds.
 */
package com.ralmevia.pakistancricket;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity against the stub server, and waits for the replies it asks for.
 */
class TestApp {
    /**
     * Points the app at the stub server and undoes what an earlier test left in the shared state.
     */
    static void reset() throws Exception {
        // start does nothing after its first call in this JVM, so every reset reuses the same
        // server and port.
        StubServer.start();
        // Set on every reset, so a test that pointed the database at another file does not carry
        // it into the next.
        System.setProperty("firebase.database.file", "stubs/firebase.json");
        // These fields outlive each test in one JVM, so they are set back here.
        StaticClass.dramaCategoryID = "1";
        StaticClass.getInstance().channelsGApisKeyID = "2";
        StaticClass.getInstance().googleApisKeysList.clear();
        StaticClass.getInstance().livePSLStatus = "0";
        StaticClass.getInstance().livePSLCricketNative = "0";
    }

    static void addKey(String key) {
        MediaInfo info = new MediaInfo();
        info.googleApiKey = key;
        StaticClass.getInstance().googleApisKeysList.add(info);
    }

    /**
     * Starts the app with a key that YouTube refuses left first in the key list.
     */
    static MainActivity startWithRevokedKey() throws Exception {
        reset();
        addKey("revoked-key");
        // Returns only once the latest-videos grid has at least one item, even though the first
        // key is refused.
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Starts the app with only keys that YouTube refuses, and none from the backend.
     */
    static MainActivity startWithRevokedKeysOnly() throws Exception {
        reset();
        StaticClass.getInstance().channelsGApisKeyID = "none";
        addKey("revoked-key");
        addKey("revoked-too");
        // Not wrapped in loaded, so it returns without waiting for any video to appear.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Adds a page to an activity of its own, as the pager does.
     */
    static void host(Fragment page) {
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, page).commitNow();
    }

    static void waitForDialogToClose() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A dialog must have been shown before this is called, because getLatestDialog is
                // null otherwise.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    static ActivityController<MainActivity> start() throws Exception {
        reset();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity startLoaded() throws Exception {
        return loaded(start().get());
    }

    static MainActivity loaded(final MainActivity app) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.latestCricket.dramasAdapter != null && app.latestCricket.dramasAdapter.getCount() > 0;
            }
        });
        return app;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // ending early once the condition holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check, so a reply posted during the final sleep still counts before
        // the assertion fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /**
     * Waits until the grid holds count items.
     */
    static ArrayList<String> waitForTitles(final GridView grid, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly count, so a grid that loads more items than expected also times out.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
            }
        });
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((MediaInfo) grid.getAdapter().getItem(i)).title);
        return titles;
    }

    static GridView grid(Fragment page) {
        // The page must already have a view; LatestCricket pages use the latest-video grid id, any
        // other page the dramas grid id.
        return (GridView) page.getView().findViewById(page instanceof LatestCricket ? R.id.gv_latestVideo_list : R.id.gv_dramas_list);
    }

    static RecyclerView strip(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_channel_list);
    }
}
