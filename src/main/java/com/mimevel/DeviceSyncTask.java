package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.MessageHandler;

class DeviceSyncTask extends AsyncTask<Void, Integer, Boolean> {
    final MainApp app;

    DeviceSyncTask(MainApp app) {
        this.app = app;
    }


    @Override
    protected Boolean doInBackground(Void... v) {
        MessageHandler.getInstance().initSdk();
        return true;
    }

}
