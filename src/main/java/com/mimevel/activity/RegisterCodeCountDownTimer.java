/*
 * Updates RegisterViewActivity's smsButton from a CountDownTimer whose length and tick interval
 * are chosen by the caller. Each tick sets the disabled background and click state again along
 * with the text, so the button stays locked on every tick until onFinish.
 */
package com.mimevel.activity;

import android.os.CountDownTimer;

import com.mimevel.R;

/**
 * Locks the SMS code button while the countdown runs and unlocks it when the time is up.
 */
class RegisterCodeCountDownTimer extends CountDownTimer
{

    public RegisterCodeCountDownTimer(RegisterViewActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        // Undoes all three changes made in onTick, putting back the pressable drawable.
        activity.smsButton.setText("\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801");
        activity.smsButton.setClickable(true);
        activity.smsButton.setBackground(activity.getResources().getDrawable(R.drawable.selector_button_press));
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        activity.smsButton.setBackground(activity.getResources().getDrawable(R.drawable.qz_dong_iv_button_enable_false));
        activity.smsButton.setClickable(false);
        // Shows whole seconds, truncated. For example, 59,999 ms left shows 59.
        activity.smsButton.setText((new StringBuilder()).append(millisUntilFinished / 1000L).append("\u79D2\u540E\u53EF\u91CD\u65B0\u53D1\u9001").toString());
    }

    final RegisterViewActivity activity;
}
