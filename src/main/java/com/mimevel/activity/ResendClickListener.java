/*
 * Resends one message when its row's resend button is tapped, passing the message captured at bind
 * time to the message activity.
 */
package com.mimevel.activity;

import android.view.View;

import com.mimevel.entity.UserMessage;

class ResendClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final UserMessage message;

    ResendClickListener(MessageListAdapter adapter, UserMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.resendMessage(message);
    }
}
