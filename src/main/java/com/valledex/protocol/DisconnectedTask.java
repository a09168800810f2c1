/*
 * Runnable that, when run, calls notifyDisconnected on the manager held by its GattCallback.
 */
package com.valledex.protocol;

/**
 * Calls notifyDisconnected on the main thread.
 */
class DisconnectedTask implements Runnable {
    final GattCallback callback;

    DisconnectedTask(GattCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.notifyDisconnected();
    }
}
