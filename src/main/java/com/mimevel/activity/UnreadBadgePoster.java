/*
 * Lets a worker thread push an unread count to the tab screen: run queues an UnreadBadgeUpdater on
 * the activity's UI thread, passing it this poster with its activity and count.
 */
package com.mimevel.activity;

/**
 * Only hands the count to the UI thread (run there by showUnreadCount), and the count is fixed at
 * construction.
 */
class UnreadBadgePoster implements Runnable {
    final MainTabActivity activity;

    final int unreadCount;

    UnreadBadgePoster(MainTabActivity activity, int unreadCount) {
        this.activity = activity;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        this.activity.getActivity().runOnUiThread(new UnreadBadgeUpdater(this));
    }
}
