/*
 * Positive button of the delete confirmation. It removes the chosen BdCipherInfo from the database
 * and refreshes BdCipherItemActivity.
 */
package com.mimevel.activity;

import android.content.DialogInterface;

import com.mimevel.dao.BdCipherInfoDao;

class ConfirmDeleteCipherListener implements DialogInterface.OnClickListener {
    final DeleteCipherListener parent;

    ConfirmDeleteCipherListener(DeleteCipherListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BdCipherInfoDao.getInstance().delete(parent.cipherInfo);
        // A size of 1 means the deleted record was the last one shown, so the now-empty screen is
        // finished; refreshData still runs after that.
        if (parent.activity.cipherList.size() == 1) {
            parent.activity.finish();
        }
        parent.activity.refreshData();
    }
}
