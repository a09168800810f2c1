/*
 * Negative button of the delete confirmation dialog built by DeleteCipherListener; it only
 * dismisses the dialog and leaves the cipher record untouched.
 */
package com.mimevel.activity;

import android.content.DialogInterface;

class CancelDeleteCipherListener implements DialogInterface.OnClickListener {
    final DeleteCipherListener parent;

    CancelDeleteCipherListener(DeleteCipherListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
