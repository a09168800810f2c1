/*
 * Hides the soft keyboard on every scroll state change of the new-friend list; the other scroll
 * callbacks are left to ScrollListenerAdapter.
 */
package com.mimevel.activity;

import android.widget.AbsListView;

import com.mimevel.adapter.ScrollListenerAdapter;

/**
 * 列表滚动监听器
 * 
 * @see AbsListView.OnScrollListener
 */
class NewFriendScrollListener extends ScrollListenerAdapter {

	NewFriendActivity activity;

	NewFriendScrollListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.hideKeyboard();
	}
}
