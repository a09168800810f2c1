package com.mimevel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginKeyListener implements DialogInterface.OnKeyListener {
    final LoginViewActivity activity;

    LoginKeyListener(LoginViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key on release calls cancelBoxConnection. Returning true consumes every key, so back
        // never closes the dialog by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.cancelBoxConnection();
        }
        return true;
    }
}
