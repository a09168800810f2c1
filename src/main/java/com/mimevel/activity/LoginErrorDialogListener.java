/*
 * Closes LoginViewActivity's errorDialog when the centre action fires. The other
 * ActionDialogCallback methods keep their inherited behaviour.
 */
package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

class LoginErrorDialogListener extends ActionDialogCallback {
    final LoginViewActivity activity;

    LoginErrorDialogListener(LoginViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissing this dialog also cancels errorDialog, which must be non-null by then.
     */
    @Override
    public void onCenter() {
        this.activity.errorDialog.cancel();
    }
}
