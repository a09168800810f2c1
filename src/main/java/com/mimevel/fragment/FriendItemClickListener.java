/*
 * Opens NewFriendActivity for list position 0. Any other position opens ContactInfoActivity, with
 * the adapter's contact at that position passed as the "contactInfo" extra.
 */
package com.mimevel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.activity.ContactInfoActivity;
import com.mimevel.activity.NewFriendActivity;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendFragment fragment;

    FriendItemClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is taken to be the "+" placeholder, so the contact comparator must sort that
        // entry to the top.
        if (position == 0) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), NewFriendActivity.class));
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), ContactInfoActivity.class);
        intent.putExtra("contactInfo", this.fragment.contactAdapter.getContact(position));
        this.fragment.startActivity(intent);
    }
}
