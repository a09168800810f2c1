/*
 * Opens the per-message menu on a long press, passing the tapped adapter item to showMessageMenu.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.entity.UserMessage;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageItemActivity activity;

    MessageLongClickListener(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UserMessage message = (UserMessage) activity.adapter.getItem(position);
        activity.showMessageMenu(message);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
