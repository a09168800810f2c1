/*
 * Applies a contact list produced by a ContactFilterRunnable to that task's activity. It switches
 * which of hasPhoneText and withoutPhoneText is visible, then passes the list to updateContacts.
 */
package com.mimevel.activity;

import android.view.View;

import java.util.List;

class ContactListUpdater implements Runnable {
    final ContactFilterRunnable task;
    final List contacts;

    ContactListUpdater(ContactFilterRunnable task, List contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // Results are applied only while this task's requestId still equals
        // AddContactActivity.requestCounter. Any other result is discarded.
        if (task.requestId == AddContactActivity.requestCounter) {
            // An empty result hides hasPhoneText and shows withoutPhoneText; any non-empty result
            // does the reverse.
            if (contacts.size() == 0) {
                task.activity.hasPhoneText.setVisibility(View.GONE);
                task.activity.withoutPhoneText.setVisibility(View.VISIBLE);
            } else {
                task.activity.hasPhoneText.setVisibility(View.VISIBLE);
                task.activity.withoutPhoneText.setVisibility(View.GONE);
            }
            task.activity.updateContacts(contacts);
        }
    }
}
