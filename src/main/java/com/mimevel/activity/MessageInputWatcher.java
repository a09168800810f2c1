/*
 * On every text change, saves the input box's text as the recent contact's draft. While no send
 * countdown is running, it also enables the send button only for non-empty text.
 */
package com.mimevel.activity;

import android.text.TextUtils;

import com.mimevel.AppState;
import com.mimevel.R;
import com.mimevel.adapter.SimpleTextWatcher;
import com.mimevel.dao.RecentContactDao;

class MessageInputWatcher extends SimpleTextWatcher {
    final MessageItemActivity activity;

    MessageInputWatcher(MessageItemActivity messageItemActivity) {
        this.activity = messageItemActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String draft = this.activity.inputEdit.getText().toString();
        // The draft is written through RecentContactDao on each keystroke. When recentContact is
        // null, nothing is saved.
        if (this.activity.recentContact != null) {
            this.activity.recentContact.setDraft(draft);
            RecentContactDao.getInstance().update(this.activity.recentContact);
        }
        // A non-zero AppState.countdownSeconds leaves the button as it is, so typing cannot
        // re-enable it mid-countdown.
        if (AppState.countdownSeconds == 0) {
            if (!TextUtils.isEmpty(s)) {
                this.activity.sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_enable);
                this.activity.sendButton.setEnabled(true);
                this.activity.sendButton.setTextColor(this.activity.getResources().getColor(R.color.black));
                // The return skips the disabled styling below.
                return;
            }
            this.activity.sendButton.setBackgroundResource(R.drawable.qz_dong_iv_message_item_send_disable);
            this.activity.sendButton.setEnabled(false);
            this.activity.sendButton
                    .setTextColor(this.activity.getResources().getColor(R.color.hint_font_color));
        }
    }
}
