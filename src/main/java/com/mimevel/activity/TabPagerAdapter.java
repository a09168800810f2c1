package com.mimevel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages are the activity's fragments in list order, so index i must be the fragment for tab i.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    final MainTabActivity activity;

    public TabPagerAdapter(MainTabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // Returns the fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
        return this.activity.fragments.get(position);
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }
}
