/*
 * Hides the soft keyboard on every scroll-state change of the contact list, including when
 * scrolling stops. The other scroll callback is left to ScrollListenerAdapter.
 */
package com.mimevel.fragment;

import android.widget.AbsListView;

import com.mimevel.adapter.ScrollListenerAdapter;

class FriendScrollListener extends ScrollListenerAdapter {
    final FriendFragment fragment;

    FriendScrollListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.hideKeyboard();
    }
}
