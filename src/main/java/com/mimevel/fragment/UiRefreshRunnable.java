/*
 * Posted to the UI thread each second by WaitConnectionTask to redraw the home fragment's
 * connection panel.
 */
package com.mimevel.fragment;

class UiRefreshRunnable implements Runnable {
    final WaitConnectionTask task;

    /**
     * UI刷新线程
     */
    UiRefreshRunnable(WaitConnectionTask task) {
        this.task = task;
    }

    @Override public void run() {
        // 刷新连接状态
        task.home.refreshConnectionState();
    }
}
