/*
 * Hides the soft keyboard on any touch of the chat view and returns false, so the touched view
 * still receives the event.
 */
package com.mimevel.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageItemTouchListener implements View.OnTouchListener {
    final MessageItemActivity activity;

    MessageItemTouchListener(MessageItemActivity messageItemActivity) {
        this.activity = messageItemActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        return false;
    }
}
