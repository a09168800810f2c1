package com.mimevel.view;

import android.os.CountDownTimer;

import com.mimevel.AppState;
import com.mimevel.MainApp;

/**
 * When the time runs out it replaces the loading dialog with the app's retry dialog.
 */
public class CountdownTimerHelper extends CountDownTimer {

    final LoadingDialog owner;

    public CountdownTimerHelper(LoadingDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = dialog;
    }

    @Override
    public void onFinish() {
        // The owner is cancelled before the retry dialog is shown. The attempt is over, so the
        // status polls stop showing the owner again over the retry dialog.
        AppState.statusDialogShown = false;
        owner.cancel();
        MainApp.getInstance().retryDialog.show();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
