/*
 * Lets MessageItemActivity's reload be posted as a Runnable, so it runs later on whatever thread
 * executes it.
 */
package com.mimevel.activity;

/**
 * Runs setLoading(false): reloads the conversation without scrolling to its end.
 */
class MessageItemReloadRunnable implements Runnable {
    final MessageItemActivity activity;

    MessageItemReloadRunnable(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setLoading(false);
    }
}
