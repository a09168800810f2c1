/*
 * Keeps the tab radio buttons and selectedIndex in step with the pager. Selecting page 0 to 3
 * checks the matching tab and unchecks the other three, the reverse of TabCheckedListener.
 */
package com.mimevel.activity;

import android.view.View;

import com.mimevel.adapter.PageChangeListenerAdapter;
import com.mimevel.fragment.FriendFragment;

class TabPageChangeListener extends PageChangeListenerAdapter {
    final MainTabActivity activity;

    TabPageChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 3 change no tab, yet the line after the switch still stores them
        // in selectedIndex.
        switch (position) {
            case 0:
                // Each case sets all four tabs explicitly, so exactly one stays checked.
                this.activity.homeTab.setChecked(true);
                this.activity.messageTab.setChecked(false);
                this.activity.friendTab.setChecked(false);
                this.activity.settingTab.setChecked(false);
                break;
            case 1:
                this.activity.homeTab.setChecked(false);
                this.activity.messageTab.setChecked(true);
                this.activity.friendTab.setChecked(false);
                this.activity.settingTab.setChecked(false);
                break;
            case 2:
                this.activity.homeTab.setChecked(false);
                this.activity.messageTab.setChecked(false);
                this.activity.friendTab.setChecked(true);
                this.activity.settingTab.setChecked(false);
                break;
            case 3:
                this.activity.homeTab.setChecked(false);
                this.activity.messageTab.setChecked(false);
                this.activity.friendTab.setChecked(false);
                this.activity.settingTab.setChecked(true);
                break;
        }
        this.activity.selectedIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback hides FriendFragment's static dialogTextView, so it never stays
        // visible while the pages are moving.
        FriendFragment.dialogTextView.setVisibility(View.GONE);
    }
}
