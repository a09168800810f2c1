package com.mimevel.activity;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.CrashReport;

class MessagePollTask extends AsyncTask<String, Integer, String> {
    final MessageItemActivity activity;

    MessagePollTask(MessageItemActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the send button on the UI thread about once a second until the activity clears
     * polling. An interrupt is reported and the loop goes on.
     */
    protected String pollInBackground(String... str) {
        while (this.activity.polling) {
            try {
                this.activity.getActivity().runOnUiThread(new MessagePollUpdater(this));
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onPollFinished(String result) {
    }

    @Override
    protected String doInBackground(String... params) {
        return pollInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onPollFinished(result);
    }
}
