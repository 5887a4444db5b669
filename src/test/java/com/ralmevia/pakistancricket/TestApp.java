package com.ralmevia.pakistancricket;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity against the stub server, and waits for the replies it asks for.
 */
class TestApp {
    static ActivityController<MainActivity> start() throws Exception {
        StubServer.start();
        StaticClass.getInstance().googleApisKeysList.clear();
        StaticClass.getInstance().livePSLStatus = "0";
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity startLoaded() throws Exception {
        final MainActivity app = start().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.latestCricket.dramasAdapter != null && app.latestCricket.dramasAdapter.getCount() > 0;
            }
        });
        return app;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    static ArrayList<String> titles(GridView grid) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((MediaInfo) grid.getAdapter().getItem(i)).title);
        return titles;
    }

    static RecyclerView strip(android.support.v4.app.Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_channel_list);
    }
}
