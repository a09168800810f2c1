package com.mimevel.activity;

/**
 * Runs setLoading(false), undoing MessageItemShowTitleRunnable.
 */
class MessageItemHideTitleRunnable implements Runnable {
    final MessageItemActivity activity;

    MessageItemHideTitleRunnable(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setLoading(false);
    }
}
