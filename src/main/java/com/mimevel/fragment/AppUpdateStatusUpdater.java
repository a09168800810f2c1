/*
 * Runnable that rereads the "appNeedUpdate" preference through the setting fragment and writes the
 * matching update-status string into its label. SettingFragment posts it to the UI thread.
 */
package com.mimevel.fragment;

import com.mimevel.R;

class AppUpdateStatusUpdater implements Runnable {
    final SettingFragment fragment;

    AppUpdateStatusUpdater(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
            // A missing key counts as false, so the label then shows the latest-version text.
            boolean appNeedUpdate = this.fragment.preferences.getBoolean("appNeedUpdate", false);
            if (appNeedUpdate) {
                this.fragment.updateStatusView.setText(this.fragment.getString(R.string.qz_dong_string_main_able_to_update));
            } else {
                this.fragment.updateStatusView.setText(this.fragment.getString(R.string.qz_dong_string_main_is_last_version));
            }
        }
}
