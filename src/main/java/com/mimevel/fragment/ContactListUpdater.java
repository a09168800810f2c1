package com.mimevel.fragment;

import android.os.Message;

import java.util.List;

/**
 * Switches between the empty and the list layout for a contact list, and notifies the tab activity
 * when there is something to show.
 */
class ContactListUpdater implements Runnable {
    final MessageFragment fragment;
    final List list;
    final boolean singlePage;

    ContactListUpdater(MessageFragment fragment, List list, boolean singlePage) {
        this.fragment = fragment;
        this.list = list;
        this.singlePage = singlePage;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An empty list shows only the no-message layout (8 is GONE, 0 is VISIBLE) and leaves the
        // adapter and badgeHandler untouched.
        if (this.list.size() > 0) {
            this.fragment.noMessageLayout.setVisibility(8);
            this.fragment.hasMessageLayout.setVisibility(0);
            Message m = this.fragment.tabActivity.badgeHandler.obtainMessage();
            // The unread count is carried in what, not in an arg, with arg1 set to 1.
            m.what = this.fragment.unreadCount;
            m.arg1 = 1;
            this.fragment.tabActivity.badgeHandler.sendMessage(m);
            // A single page replaces the adapter contents with this list alone; otherwise the
            // fragment's contacts and recent contacts are passed too.
            if (this.singlePage) {
                this.fragment.adapter.setMessages(this.list);
            } else {
                this.fragment.adapter.updateData(this.list, this.fragment.contacts, this.fragment.recentContacts);
            }
        } else {
            this.fragment.noMessageLayout.setVisibility(0);
            this.fragment.hasMessageLayout.setVisibility(8);
        }
    }
}
