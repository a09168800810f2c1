package com.mimevel.activity;

import android.app.NotificationManager;

class UnreadBadgeUpdater implements Runnable {
    final UnreadBadgeThread thread;

    UnreadBadgeUpdater(UnreadBadgeThread unreadBadgeThread) {
        this.thread = unreadBadgeThread;
    }

    @Override
    public void run() {
        // A non-zero count shows the badge (0 is VISIBLE). Zero cancels notification id 100 and
        // hides the badge (8 is GONE).
        if (this.thread.unreadCount != 0) {
            // Counts above 99 show as "99+", so 100 shows "99+" and 99 shows "99".
            if (this.thread.unreadCount > 99) {
                this.thread.activity.unreadText.setText("99+");
            } else {
                this.thread.activity.unreadText.setText(String.valueOf(this.thread.unreadCount));
            }
            this.thread.activity.unreadText.setVisibility(0);
            return;
        }
        ((NotificationManager) this.thread.activity.getSystemService("notification")).cancel(100);
        this.thread.activity.unreadText.setVisibility(8);
    }
}
