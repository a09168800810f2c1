/*
 * Background countdown that sets AppState.countdownSeconds from the configured value, or 60 when
 * none is set. It then lowers the value by one each second through the shared AtomicInteger until
 * it reaches 0. MainApp.startCountdown launches it only while the count is 0.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * User: 倒计时任务
 */
class CountdownTask extends AsyncTask<Void, Integer, Boolean> {
    final MainApp app;

    CountdownTask(MainApp app) {
        this.app = app;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        //默认倒计时为60s
        if (AppState.configuredCountdown != -1) {
            AppState.countdownSeconds = AppState.configuredCountdown;
        } else {
            AppState.countdownSeconds = 60;
        }
        AppState.countdownCounter = new AtomicInteger(AppState.countdownSeconds);

        while (true) {
            // 当倒计时到0时结束循环，倒计时
            if (AppState.countdownSeconds < 0) {
                // 计时超时，设置为0
                AppState.countdownSeconds = 0;
            }
            if (AppState.countdownSeconds == 0) {
                return false;
            }
            // 先等一秒再递减，倒计时才满整个间隔
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            // 断开连接时已清零的倒计时不再恢复
            if (AppState.countdownSeconds > 0) {
                // The counter and the seconds move together: from 60 the passes set 59, 58, … 0,
                // and the pass after that returns false, roughly 60 seconds after the start.
                AppState.countdownSeconds = AppState.countdownCounter
                        .decrementAndGet();
            }
        }
    }

    /**
     * User: 倒计时结束
     *
     * @param result
     */

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing happens when the countdown ends beyond the AsyncTask default.
        super.onPostExecute(result);
    }
}
