/*
 * Hides the soft keyboard whenever the view is touched. Returning false lets the view still handle
 * the touch normally.
 */
package com.mimevel.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
    final LoginViewActivity activity;

    LoginTouchListener(LoginViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        return false;
    }
}
