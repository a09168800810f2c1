/*
 * Built with a fragment, its freshly loaded message list and a flag telling whether the sender
 * already had a row, then run on the UI thread. There it touches only the fragment's views and
 * adapter and the tab activity's badgeHandler. The list and flag are captured at construction, so
 * the list shown is the one from that moment.
 */
package com.mimevel.fragment;

import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Switches between the empty and the list layout for the message list after a new message, and
 * notifies the tab activity when there is something to show.
 */
class NewMessageListUpdater implements Runnable {
    final MessageFragment fragment;
    final List list;
    final boolean senderListed;

    NewMessageListUpdater(MessageFragment fragment, List list, boolean senderListed) {
        this.fragment = fragment;
        this.list = list;
        this.senderListed = senderListed;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An empty list shows only the no-message layout and leaves the
        // adapter and badgeHandler untouched.
        if (this.list.size() > 0) {
            this.fragment.noMessageLayout.setVisibility(View.GONE);
            this.fragment.hasMessageLayout.setVisibility(View.VISIBLE);
            // obtainMessage returns a Message already targeted at badgeHandler, so sendMessage
            // delivers it there.
            Message m = this.fragment.tabActivity.badgeHandler.obtainMessage();
            // The unread count is carried in what, not in an arg, with arg1 set to 1.
            m.what = this.fragment.unreadCount;
            m.arg1 = 1;
            this.fragment.tabActivity.badgeHandler.sendMessage(m);
            // A sender that already had a row replaces the adapter contents with this list alone;
            // a new sender passes the fragment's reloaded contacts and recent contacts too.
            if (this.senderListed) {
                this.fragment.adapter.setMessages(this.list);
            } else {
                // Unlike list, contacts and recentContacts are read from the fragment at the
                // moment this runs.
                this.fragment.adapter.updateData(this.list, this.fragment.contacts, this.fragment.recentContacts);
            }
        } else {
            this.fragment.noMessageLayout.setVisibility(View.VISIBLE);
            this.fragment.hasMessageLayout.setVisibility(View.GONE);
        }
    }
}
