/*
 * Releases the box SDK off the main thread and clears the heartbeat and login flags; clearing
 * heartbeatRunning makes HeartbeatThread leave its loop at its next check.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.MessageHandler;

class DisconnectTask extends AsyncTask<Void, Integer, Boolean> {
    final MainApp app;

    DisconnectTask(MainApp app) {
        this.app = app;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        MessageHandler.getInstance().releaseSdk();
        AppState.heartbeatRunning = false;
        AppState.loggedIn = false;
        return true;
    }


}
