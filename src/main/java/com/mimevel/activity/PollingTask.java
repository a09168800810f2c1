package com.mimevel.activity;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Name: PollingTask
 * Description: 请求期间每4秒在主线程执行一次刷新
 */
class PollingTask extends AsyncTask<String, Integer, String> {
    final GenerateBDCipherActivity activity;

    PollingTask(GenerateBDCipherActivity activity) {
        this.activity = activity;
    }

    /**
     * While requesting is true, posts showCurrentPosition to the UI thread and then sleeps 4 s. The flag
     * is read only between sleeps, so stopping can take up to 4 s. An interrupt is reported and
     * the loop continues.
     */
    protected String pollLoop(String... args) {
        while (activity.requesting) {
            try {
                activity.getActivity().runOnUiThread(new LocationRefreshRunnable(this));
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Nothing to do after polling stops.
     */
    protected void onPollResult(String result) {}

    @Override
    protected String doInBackground(String... params) {
        return this.pollLoop(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.onPollResult(result);
    }
}
