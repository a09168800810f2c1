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
        // Back key (4) on release (action 1) calls initClipboard. Returning true consumes every
        // key, so back never closes the dialog by itself.
        if (keyCode == 4 && event.getAction() == 1) {
            this.activity.initClipboard();
        }
        return true;
    }
}
