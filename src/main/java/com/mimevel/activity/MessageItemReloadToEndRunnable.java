/*
 * Packs MessageItemActivity's scroll-to-end reload into a Runnable so it can be queued and run
 * later by whatever executes it.
 */
package com.mimevel.activity;

/**
 * Runs setLoading(true): reloads the conversation and scrolls to its end.
 */
class MessageItemReloadToEndRunnable implements Runnable {
    final MessageItemActivity activity;

    MessageItemReloadToEndRunnable(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setLoading(true);
    }
}
