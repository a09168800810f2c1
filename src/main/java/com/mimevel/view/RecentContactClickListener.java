/*
 * Passes a tap in the recent-contact row to the dialog's contact listener, with the recentItems
 * entry at that position.
 */
package com.mimevel.view;

import android.view.View;
import android.widget.AdapterView;

/**
 *
 * 最近联系人选中事件监听器
 *
 * @see ShareDialog#initViews()
 */
class RecentContactClickListener implements AdapterView.OnItemClickListener {

    final ShareDialog dialog;

    RecentContactClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = dialog.recentItems.get(position);
        // contactListener is only assigned by setContactListener, so that call must happen before
        // any tap.
        dialog.contactListener.onContactSelected(item);
    }
}
