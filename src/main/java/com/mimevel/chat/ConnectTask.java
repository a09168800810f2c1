/*
 * Runs the blocking XMPP connect on a background thread, then notifies the manager's listener.
 */
package com.mimevel.chat;

class ConnectTask implements Runnable {
    final XmppManager manager;
    ConnectTask(XmppManager manager){
        this.manager=manager;
    }
    @Override
    public void run() {
        try {
            // The connection must already exist via getConnection; any failure skips the listener
            // and is only printed.
            manager.connection.connect();
            if(manager.listener!=null)
                manager.listener.onConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
