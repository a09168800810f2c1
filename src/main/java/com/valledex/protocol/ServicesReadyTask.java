/*
 * Posted to the main looper once the ffe1 characteristic is found; it calls notifyConnected.
 */
package com.valledex.protocol;

class ServicesReadyTask implements Runnable {
    final BleManager manager;

    ServicesReadyTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyConnected();
    }
}
