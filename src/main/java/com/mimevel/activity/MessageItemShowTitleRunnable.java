package com.mimevel.activity;

/**
 * Runs setLoading(true), and MessageItemHideTitleRunnable undoes it.
 */
class MessageItemShowTitleRunnable implements Runnable {
    final MessageItemActivity activity;

    MessageItemShowTitleRunnable(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setLoading(true);
    }
}
