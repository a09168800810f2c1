/*
 * Runs on the listener's timer. While the connection is missing or unauthenticated, it connects
 * again, counts the attempt and schedules its successor with the backed-off delay. Once the
 * connection is authenticated, it resets the count and stops the chain.
 */
package com.mimevel.chat;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
    final ConnectionStateListener connectionListener;

    ReconnectTask(ConnectionStateListener l) {
        this.connectionListener = l;
    }

    @Override
    public void run() {
        if (XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isAuthenticated()) {
            XmppManager.getInstance().getConnection();
            XmppManager.getInstance().connect();

            connectionListener.reconnectAttempts++;
            connectionListener.reconnectTimer.schedule(new ReconnectTask(this.connectionListener), connectionListener.getReconnectDelay() * 1000);
        } else {
            connectionListener.reconnectAttempts = 0;
            cancel();
        }
    }
}
