/*
 * Turns a checked tab radio button into a pager page: the home, message, friend and setting tabs
 * map to pages 0 to 3. TabPageChangeListener does the reverse, which keeps tabs and pages in step.
 */
package com.mimevel.activity;

import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainTabActivity activity;

    TabCheckedListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching none of the four tabs leaves the page unchanged.
        if (checkedId == this.activity.homeTab.getId()) {
            MainTabActivity.viewPager.setCurrentItem(0);
        } else if (checkedId == this.activity.messageTab.getId()) {
            MainTabActivity.viewPager.setCurrentItem(1);
        } else if (checkedId == this.activity.friendTab.getId()) {
            MainTabActivity.viewPager.setCurrentItem(2);
        } else if (checkedId == this.activity.settingTab.getId()) {
            MainTabActivity.viewPager.setCurrentItem(3);
        }
    }
}
