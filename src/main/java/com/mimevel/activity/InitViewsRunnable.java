package com.mimevel.activity;

/**
 * Name: InitViewsRunnable
 */
class InitViewsRunnable implements Runnable {
    final PollingTask task;

    InitViewsRunnable(PollingTask task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread, posted by PollingTask every 4 seconds.
     */
    @Override
    public void run() {
        task.activity.showCurrentPosition();
    }
}
