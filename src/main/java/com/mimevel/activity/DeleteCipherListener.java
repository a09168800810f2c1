/*
 * Delete action in an item dialog. It replaces that dialog with a confirmation dialog whose
 * buttons are ConfirmDeleteCipherListener and CancelDeleteCipherListener, and both reach back to
 * this object for the activity and cipherInfo.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.view.View;

import com.mimevel.entity.BdCipherInfo;

class DeleteCipherListener implements View.OnClickListener {
    final BdCipherItemActivity activity;
    final BdCipherInfo cipherInfo;
    final AlertDialog dialog;

    DeleteCipherListener(BdCipherItemActivity activity, BdCipherInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.cipherInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 删除
        new AlertDialog.Builder(activity.getActivity()).setMessage("确定删除?")
                .setPositiveButton("确定", new ConfirmDeleteCipherListener(this))
                .setNegativeButton("取消", new CancelDeleteCipherListener(this)).show();
        // The item dialog is cancelled right after the confirmation is shown, so only the
        // confirmation stays on screen.
        dialog.cancel();
    }
}
