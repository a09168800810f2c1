/*
 * Carries one complete hex frame to the manager's handleReceived on the looper it is posted to.
 */
package com.valledex.protocol;

class DataReadyTask implements Runnable {
    final BleManager manager;
    final String data;

    DataReadyTask(BleManager manager, String data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        manager.handleReceived(data);
    }
}
