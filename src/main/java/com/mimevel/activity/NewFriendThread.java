/*
 * Does no background work itself; it only posts NewFriendUpdater to the activity's UI thread.
 */
package com.mimevel.activity;

class NewFriendThread extends Thread {
    final MainTabActivity activity;

    NewFriendThread(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getActivity().runOnUiThread(new NewFriendUpdater(this));
    }
}
