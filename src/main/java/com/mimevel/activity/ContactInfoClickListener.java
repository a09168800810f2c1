/*
 * Opens the contact-details screen when a portrait in the message list is tapped, passing along
 * the contact the message activity currently holds.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;

class ContactInfoClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    ContactInfoClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        //entering ContactInfoActivity
        if (adapter.activity.contact != null) {
            Intent infoIntent = new Intent(adapter.activity, ContactInfoActivity.class);
            infoIntent.putExtra("contactInfo", adapter.activity.contact);
            adapter.activity.startActivity(infoIntent);
        }
    }
}
