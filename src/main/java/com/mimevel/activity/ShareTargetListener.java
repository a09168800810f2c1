/*
 * Handles a contact picked in the share dialog: it sends the cipher text to that phone, records
 * the share with the parent's cipher info, and opens the chat screen with that contact.
 */
package com.mimevel.activity;

import android.content.Intent;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.UserMessage;
import com.mimevel.view.ContactItem;
import com.mimevel.view.ContactSelectListener;

/**
 * Name: ShareTargetListener
 * Description: 向选中的联系人发送北斗暗号并进入聊天界面
 */
class ShareTargetListener implements ContactSelectListener {
    final ShareCipherListener parent;

    ShareTargetListener(ShareCipherListener parent) {
        this.parent = parent;
    }

    @Override
    public void onContactSelected(ContactItem contact) {
        // Sending is allowed only when countdownSeconds is 0. Otherwise the toast shows the
        // seconds left.
        if (AppState.countdownSeconds == 0) {
            // The message wraps the static bdCipherCode in the same 北斗暗号 brackets used in the
            // share dialog text.
            parent.activity.sendCipherRecord(contact.getPhone(), "【北斗暗号：" + GenerateBDCipherActivity.bdCipherCode + "】");
            parent.activity.addCipherRecord(parent.info, contact.getPhone());
            UserMessage um = UserMessageDao.getInstance().findLatestConversationWith(contact.getPhone());
            //进入聊天界面
            Intent intent = new Intent(parent.activity, MessageItemActivity.class);
            // With a stored conversation, the chat opens from that UserMessage; otherwise the
            // phone number is passed as both chatPhone and chatName.
            if (um != null) {
                intent.putExtra("userMessage", um);
            } else {
                intent.putExtra("chatPhone", contact.getPhone());
                intent.putExtra("chatName", contact.getPhone());
            }
            parent.activity.startActivity(intent);
        } else {
            MainApp.getInstance().showToast("频度未到，请在" + AppState.countdownSeconds + "秒后再试");
        }
    }
}
