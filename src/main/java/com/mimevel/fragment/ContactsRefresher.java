/*
 * Runnable that reloads the contacts from ContactDao, appends a placeholder entry with sort letter
 * "+" for adding new friends, sorts the list and pushes it into the adapter.
 * FriendFragment.refreshData posts it to the UI thread because it changes views.
 */
package com.mimevel.fragment;

import android.view.View;

import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;

import java.util.Collections;

class ContactsRefresher implements Runnable {
    final FriendFragment fragment;

    ContactsRefresher(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
            // Replaces the fragment's list reference, so the adapter only sees the new list
            // through setContacts below.
            this.fragment.contacts = ContactDao.getInstance().findAll();
            Contact addContact = new Contact();
            addContact.setSortLetter("+");
            addContact.setNickname("新朋友");
            this.fragment.contacts.add(addContact);
            if (this.fragment.contacts.size() > 0) {
                Collections.sort(this.fragment.contacts, this.fragment.contactComparator);
                // Toggles the two layouts bound in FriendFragment.initContacts, which must already
                // have run.
                this.fragment.noFriendLayout.setVisibility(View.GONE);
                this.fragment.hasFriendLayout.setVisibility(View.VISIBLE);
                this.fragment.contactAdapter.setContacts(this.fragment.contacts);
            } else {
                this.fragment.noFriendLayout.setVisibility(View.VISIBLE);
                this.fragment.hasFriendLayout.setVisibility(View.GONE);
            }
        }
}
