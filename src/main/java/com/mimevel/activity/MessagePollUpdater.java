/*
 * MessagePollTask posts this onto the UI thread about once a second to refresh the send button.
 */
package com.mimevel.activity;

class MessagePollUpdater implements Runnable {
    final MessagePollTask task;

    MessagePollUpdater(MessagePollTask messagePollTask) {
        this.task = messagePollTask;
    }

    @Override
    public void run() {
        this.task.activity.refreshSendButton();
    }
}
