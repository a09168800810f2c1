package com.valledex.protocol;

/**
 * Calls notifyDisconnected on the main thread.
 */
class ReconnectTask implements Runnable {
    final GattCallback callback;

    ReconnectTask(GattCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.notifyDisconnected();
    }
}
