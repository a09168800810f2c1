/*
 * Updates the unread badge on the UI thread from the count held by its UnreadBadgePoster.
 */
package com.mimevel.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

class UnreadBadgeUpdater implements Runnable {
    final UnreadBadgePoster poster;

    UnreadBadgeUpdater(UnreadBadgePoster unreadBadgePoster) {
        this.poster = unreadBadgePoster;
    }

    @Override
    public void run() {
        // A non-zero count shows the badge. Zero cancels notification id 100 and hides the badge.
        if (this.poster.unreadCount != 0) {
            // Counts above 99 are capped in the text: 150 shows "99+", while 42 shows "42".
            if (this.poster.unreadCount > 99) {
                this.poster.activity.unreadText.setText("99+");
            } else {
                this.poster.activity.unreadText.setText(String.valueOf(this.poster.unreadCount));
            }
            this.poster.activity.unreadText.setVisibility(View.VISIBLE);
            // The return keeps a shown badge from reaching the cancel-and-hide step below.
            return;
        }
        ((NotificationManager) this.poster.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
        this.poster.activity.unreadText.setVisibility(View.GONE);
    }
}
