package com.mimevel.activity;

import android.view.View;

import java.util.List;

class ContactListUpdater implements Runnable {
    final ContactFilterRunnable holder;
    final List contacts;

    ContactListUpdater(ContactFilterRunnable holder, List contacts) {
        this.holder = holder;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // Results are applied only while this holder's requestId still equals
        // AddContactActivity.requestCounter. Any other result is discarded.
        if (holder.requestId == AddContactActivity.requestCounter) {
            // An empty list shows the no-phone text instead of the has-phone text.
            if (contacts.size() == 0) {
                holder.activity.hasPhoneText.setVisibility(View.GONE);
                holder.activity.withoutPhoneText.setVisibility(View.VISIBLE);
            } else {
                holder.activity.hasPhoneText.setVisibility(View.VISIBLE);
                holder.activity.withoutPhoneText.setVisibility(View.GONE);
            }
            holder.activity.updateContacts(contacts);
        }
    }
}
