/*
 * Calls MessageHandler's initSdk on an AsyncTask worker thread so the caller's thread is not held,
 * and always reports true.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.MessageHandler;

class BoxConnectTask extends AsyncTask<Void, Integer, Boolean> {
    final MainApp app;

    BoxConnectTask(MainApp app) {
        this.app = app;
    }


    @Override
    protected Boolean doInBackground(Void... v) {
        MessageHandler.getInstance().initSdk();
        return true;
    }

}
