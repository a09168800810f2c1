/*
 * Background loop that, while AppState.refreshRunning is true, posts a UiRefreshRunnable to the
 * main thread and then sleeps one second; clearing the flag ends it.
 */
package com.mimevel.fragment;

import android.os.AsyncTask;

import com.mimevel.AppState;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 更新用户交互界面
 */
class WaitConnectionTask extends AsyncTask<String, Integer, String> {
    final HomeFragment home;

    /**
     * 等待连接轮询
     */
    WaitConnectionTask(HomeFragment home) { this.home = home; }

    @Override
    protected String doInBackground(String... params) {
        while (AppState.refreshRunning) {
            try {
                // 如果主活动存在
                if (home.getMainActivity() != null) {
                    // 在主线程更新连接状态--根据不同状态展示信息
                    home.getMainActivity()
                        .runOnUiThread(new UiRefreshRunnable(WaitConnectionTask.this));
                }
                Thread.sleep(1000L);    // 休眠1s
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReport.postCatchedException(ex);
            }
        }
        return null;
    }

    @Override protected void onPostExecute(String str) {

    }
}
