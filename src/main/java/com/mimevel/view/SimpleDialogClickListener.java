/*
 * Routes a click on one of a SimpleProgressDialog's buttons, by view id, to the dialog's listener.
 * The listener is read again on every click, so one set after this object was built is still used.
 */
package com.mimevel.view;

import android.view.View;

import com.mimevel.R;

/**
 * Passes a click on one of SimpleProgressDialog's buttons to its listener; without a listener the
 * button closes the dialog.
 */
class SimpleDialogClickListener implements View.OnClickListener {
    final SimpleProgressDialog dialog;

    SimpleDialogClickListener(SimpleProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SimpleDialogListener listener = dialog.listener;
        // With no listener, every button cancels the dialog, whatever its id.
        if (listener == null) {
            dialog.cancel();
            return;
        }
        // Ids other than the three buttons do nothing here, and the dialog stays open.
        switch (v.getId()) {
            case R.id.qz_dong_id_dialog_tv_confirm:
                listener.onConfirm();
                break;
            case R.id.qz_dong_id_dialog_tv_cancel:
                listener.onCancel();
                break;
            case R.id.qz_dong_id_dialog_tv_center:
                listener.onCenter();
                break;
        }
    }
}
