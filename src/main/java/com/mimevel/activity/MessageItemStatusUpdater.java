/*
 * Picks the input length limit for the chat screen and attaches it to inputEdit through limiter.
 */
package com.mimevel.activity;

import android.text.TextUtils;
import android.view.View;

import com.valledex.util.NetworkUtil;

class MessageItemStatusUpdater implements Runnable {
    final MessageItemActivity activity;

    MessageItemStatusUpdater(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The online limit applies only when the network is up and the contact's status is exactly
        // "在线". limitView is then hidden.
        if (NetworkUtil.isNetworkAvailable(this.activity.getActivity()) && this.activity.contact != null
            && !TextUtils.isEmpty(this.activity.contact.getLineStatus()) && this.activity.contact.getLineStatus()
                                                                                                 .equals("在线")) {
            this.activity.limiter.attach(this.activity.limitView, MessageItemActivity.onlineLimit, this.activity.inputEdit);
            this.activity.limitView.setVisibility(View.GONE);
            return;
        }
        // Every other case shows limitView, using locationLimit when location sending is on and
        // offlineLimit when it is off.
        if (!this.activity.locationEnabled) {
            this.activity.limiter.attach(this.activity.limitView, MessageItemActivity.offlineLimit, this.activity.inputEdit);
        } else {
            this.activity.limiter.attach(this.activity.limitView, MessageItemActivity.locationLimit, this.activity.inputEdit);
        }
        this.activity.limitView.setVisibility(View.VISIBLE);
    }
}
