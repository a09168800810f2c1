package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

class LoginLoadingListener extends ActionDialogCallback {
    final LoginViewActivity activity;

    LoginLoadingListener(LoginViewActivity activity) {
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
