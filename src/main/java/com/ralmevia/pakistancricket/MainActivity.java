/*
 * Hosts the Latest and Groups fragments in a ViewPager and sends the shared search field's text to
 * whichever one is shown. Both fragments are created once as fields and handed out by the pager
 * adapter. The listeners and the tests therefore reach the same instances the pager displays.
 */
package com.ralmevia.pakistancricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The launcher: the Latest and Groups pages in a pager, and the search field of the shown page.
 */
public class MainActivity extends FragmentActivity {
    LatestCricket latestCricket = new LatestCricket();
    CricketGroups cricketGroups = new CricketGroups();
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is Latest and any other is Groups; getCount keeps positions to 0 and
                // 1.
                return position == 0 ? latestCricket : cricketGroups;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        final EditText searchField = findViewById(R.id.search_field);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The target page is chosen at each edit, so typing goes to the page shown at that
                // moment.
                if (viewPager.getCurrentItem() == 0)
                    latestCricket.searchingVideoNow(s.toString());
                else
                    cricketGroups.searchingVideoNow(s.toString());
            }
        });
        // a page shown anew starts unfiltered, so the field is cleared with it
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing fires afterTextChanged after the pager already reports the new page, so
                // the empty query reaches the page just selected.
                searchField.setText("");
            }
        });
    }
}
