/*
 * Wraps the call to showCurrentPosition on the PollingTask's activity in a Runnable so it can be
 * posted to the UI thread.
 */
package com.mimevel.activity;

/**
 * Name: LocationRefreshRunnable
 */
class LocationRefreshRunnable implements Runnable {
    final PollingTask task;

    LocationRefreshRunnable(PollingTask task) {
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
