/*
 * Hides the soft keyboard of the AddContactActivity it was built with whenever the list's scroll
 * state changes, when scrolling starts as well as when it stops.
 */
package com.mimevel.activity;

import android.widget.AbsListView;

import com.mimevel.adapter.ScrollListenerAdapter;

/**
 * Name: AddContactScrollListener
 * Description: 列表滚动时收起键盘
 */
class AddContactScrollListener extends ScrollListenerAdapter {
    final AddContactActivity activity;

    AddContactScrollListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.hideKeyboard();
    }
}
