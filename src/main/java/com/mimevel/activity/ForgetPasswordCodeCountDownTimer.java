/*
 * Drives the resend button on ForgetPasswordActivity while a verification code is pending. The
 * activity starts this timer, each tick keeps codeButton locked and shows the seconds left, and
 * onFinish restores the button's label, clickability and pressable background.
 */
package com.mimevel.activity;

import android.os.CountDownTimer;

import com.mimevel.R;

/**
 * Name: ForgetPasswordCodeCountDownTimer
 * Description: 验证码重新发送倒计时
 */
class ForgetPasswordCodeCountDownTimer extends CountDownTimer {
    final ForgetPasswordActivity activity;

    public ForgetPasswordCodeCountDownTimer(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Restores the text, click state and background that onTick replaced, so the button works
        // again.
        activity.codeButton.setText("重新获取验证码");
        activity.codeButton.setClickable(true);
        activity.codeButton.setBackground(activity.getResources().getDrawable(R.drawable.selector_button_press));
    }

    /**
     * Keeps the button disabled and shows the whole seconds left, e.g. 59400 ms shows "59秒后可重新发送".
     * onFinish re-enables it.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        activity.codeButton.setBackground(activity.getResources().getDrawable(R.drawable.qz_dong_iv_button_enable_false));
        activity.codeButton.setClickable(false);
        activity.codeButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
    }
}
