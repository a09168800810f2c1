/*
 * Shows newFriendText when the stored "newFriend" preference is true and hides it otherwise, with
 * a missing flag counting as false. It runs on the UI thread via NewFriendThread.
 */
package com.mimevel.activity;

import android.view.View;

import com.mimevel.MainApp;

class NewFriendUpdater implements Runnable {
    final NewFriendThread thread;

    NewFriendUpdater(NewFriendThread newFriendThread) {
        this.thread = newFriendThread;
    }

    @Override
    public void run() {
        if (MainApp.getInstance().getPreferences().getBoolean("newFriend", false)) {
            this.thread.activity.newFriendText.setVisibility(View.VISIBLE);
        } else {
            this.thread.activity.newFriendText.setVisibility(View.GONE);
        }
    }
}
