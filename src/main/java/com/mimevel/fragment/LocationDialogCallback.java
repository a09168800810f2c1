/*
 * Answers the GPS-off prompt: cancel closes it, while confirm closes it and opens the system
 * location settings screen.
 */
package com.mimevel.fragment;

import android.content.Intent;
import android.provider.Settings;

import com.mimevel.MainApp;
import com.mimevel.view.ActionDialogCallback;

/**
 * GPS打开接口
 */
class LocationDialogCallback extends ActionDialogCallback {
    final HomeFragment home;

    /**
     * 未打开GPS时弹窗回调
     */
    LocationDialogCallback(HomeFragment home) {
        this.home = home;
    }

    @Override public void onConfirm() {
        // Reuses onCancel so the shared gpsDialog is dismissed before leaving for settings.
        onCancel();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        home.startActivityForResult(intent, 0);
    }

    @Override public void onCancel() {
        MainApp.getInstance().gpsDialog.cancel();
    }
}
