package com.mimevel.activity;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {
    final MainTabActivity activity;

    MainTabHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // arg1 picks the action: 1 runs showUnreadCount with what, 2 calls showNewFriendBadge, and
        // any other value is ignored.
        if (message.arg1 == 1) {
            this.activity.showUnreadCount(message.what);
        } else if (message.arg1 == 2) {
            this.activity.showNewFriendBadge();
        }
    }
}
