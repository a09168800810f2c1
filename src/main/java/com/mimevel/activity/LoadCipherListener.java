/*
 * Load action in BdCipherItemActivity's item dialog. When there is a non-empty cipher code and a
 * network connection, it starts queryCipherAsync with the stored username and password; otherwise
 * it shows a toast and leaves the dialog open.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.BdCipherInfo;
import com.valledex.util.NetworkUtil;

class LoadCipherListener implements View.OnClickListener {
    final BdCipherItemActivity activity;
    final BdCipherInfo cipherInfo;
    final AlertDialog dialog;

    LoadCipherListener(BdCipherItemActivity activity, BdCipherInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.cipherInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 提取
        if (!TextUtils.isEmpty(cipherInfo.getBdCipherCode())) {
            // Offline, a network-unavailable toast is shown and nothing is requested.
            if (NetworkUtil.isNetworkAvailable(activity.getActivity())) {
                // The dialog closes only after the request has started.
                activity.queryCipherAsync(MainApp.getInstance().getUsername(),
                        MainApp.getInstance().getPassword(), cipherInfo);
                dialog.cancel();
            } else {
                MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_network_unavailable));
            }
        } else {
            MainApp.getInstance().showToast("无效消息！");
        }
    }
}
