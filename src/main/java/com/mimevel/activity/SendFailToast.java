package com.mimevel.activity;

import android.widget.Toast;

/**
 * Shows the failure toast on the UI thread.
 */
class SendFailToast implements Runnable {
    final SendMessageTask task;

    SendFailToast(SendMessageTask sendMessageTask) {
        this.task = sendMessageTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.activity.getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
    }
}
