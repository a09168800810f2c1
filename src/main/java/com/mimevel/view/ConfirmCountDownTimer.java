/*
 * Started with the dialog's total time and tick interval. Each tick rewrites confirmButton from a
 * label captured once, at construction.
 */
package com.mimevel.view;

import android.os.CountDownTimer;

/**
 * Counts the confirm button's label down, e.g. "拒绝（20）" to "拒绝（1）", and closes the dialog
 * when the time is up.
 */
class ConfirmCountDownTimer extends CountDownTimer {
    final SimpleProgressDialog dialog;
    private final String label;

    ConfirmCountDownTimer(SimpleProgressDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        String text = dialog.confirmButton.getText().toString();
        int bracket = text.indexOf('（');
        // Takes the text before the full-width bracket, so a label that already shows a count is
        // not counted twice.
        label = bracket >= 0 ? text.substring(0, bracket) : text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds, rounded down: 19,600 ms left shows 19.
        dialog.confirmButton.setText(label + "（" + (millisUntilFinished / 1000) + "）");
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
