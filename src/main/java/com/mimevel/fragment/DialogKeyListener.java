/*
 * Makes the back key on the connecting status dialog cancel the connection.
 */
package com.mimevel.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 点击返回取消连接
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final HomeFragment home;

    /**
     * "连接中" 弹窗按键响应
     */
    DialogKeyListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key-up so one press cancels once; returning true for every key stops the
        // dialog's own back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            home.cancelConnection();
        }
        return true;
    }
}
