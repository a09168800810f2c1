/*
 * When the back key is released, this cancels loginTask with interrupt and closes loadingDialog,
 * and AsyncTask then skips onPostExecute, so no login result is handled. Returning true swallows
 * every key, which blocks the dialog's own back handling.
 */
package com.mimevel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginCancelKeyListener implements DialogInterface.OnKeyListener {
    final LoginViewActivity activity;

    LoginCancelKeyListener(LoginViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.loginTask.cancel(true);
            this.activity.loadingDialog.cancel();
        }
        return true;
    }
}
