/*
 * SendMessageTask posts this to the UI thread after the message is stored; it calls
 * setLoading(true).
 */
package com.mimevel.activity;

class SendMessageSuccessUpdater implements Runnable {
    final SendMessageTask task;

    SendMessageSuccessUpdater(SendMessageTask sendMessageTask) {
        this.task = sendMessageTask;
    }

    @Override
    public void run() {
        this.task.activity.setLoading(true);
    }
}
