/*
 * When the share dialog is dismissed, removes the pending column check from its handler, which
 * ends the one-second polling loop that reposts itself.
 */
package com.mimevel.view;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareGridDialog dialog;

    ShareDismissListener(ShareGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.handler.removeCallbacks(this.dialog.columnChecker);
    }
}
