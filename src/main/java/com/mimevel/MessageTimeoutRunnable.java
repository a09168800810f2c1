/*
 * Runs one minute after a message is sent, through MainApp.scheduleMessageTimeout. If the message
 * with this msgID is still found as sending with status SENDING, it is marked FAIL_TIMEOUT and
 * every registered ResultCallback gets onLoadEnd.
 */
package com.mimevel;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.MessageStatus;

class MessageTimeoutRunnable implements Runnable {
    final MainApp app;

    MessageTimeoutRunnable(MainApp app, int msgID) {
        this.app = app;
        this.messageID = msgID;
    }

    final int messageID;
    public void run() {
        UserMessage sendingMessage = UserMessageDao.getInstance().findSendingByMsgId(
                messageID);
        // A message that was answered or failed in the meantime is no longer SENDING, so it is
        // left as it is and no callback fires.
        if (sendingMessage != null) {
            if (sendingMessage.getDataStatusType() == MessageStatus.SENDING) {
                sendingMessage.setStringDataStatusType(MessageStatus.FAIL_TIMEOUT);
                UserMessageDao.getInstance().update(sendingMessage);
                for (ResultCallback l : MainApp.messageListeners) {
                    l.onLoadEnd();
                }
            }
        }
    }
}
