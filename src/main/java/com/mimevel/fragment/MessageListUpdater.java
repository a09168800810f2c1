package com.mimevel.fragment;

import android.os.Message;
import android.view.View;

import com.mimevel.AppState;

import java.util.List;

class MessageListUpdater implements Runnable {
	final MessageFragment fragment;
	final List messages;

	MessageListUpdater(MessageFragment fragment, List messages) {
		this.fragment = fragment;
		this.messages = messages;
	}

	@Override
	public void run() {
		Message m = fragment.tabActivity.badgeHandler.obtainMessage();
		// what carries the total unread count and arg1 is set to 1 for badgeHandler.
		m.what = AppState.totalUnreadCount;
		m.arg1 = 1;
		fragment.tabActivity.badgeHandler.sendMessage(m);
		// When the list is empty, only the layouts are swapped; the adapter keeps its old data.
		if (messages.size() > 0) {
			fragment.noMessageLayout.setVisibility(View.GONE);
			fragment.hasMessageLayout.setVisibility(View.VISIBLE);
			fragment.adapter.updateData(messages, fragment.contacts, fragment.recentContacts);
		} else {
			fragment.noMessageLayout.setVisibility(View.VISIBLE);
			fragment.hasMessageLayout.setVisibility(View.GONE);
		}
	}

}
