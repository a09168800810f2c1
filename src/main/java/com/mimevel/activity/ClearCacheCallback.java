/*
 * Handles the confirm and cancel buttons of SettingActivity's clear-cache dialog. Confirm clears
 * the app cache through CacheUtils, shows the new size and then closes the dialog; cancel only
 * closes it.
 */
package com.mimevel.activity;

import com.mimevel.util.CacheUtils;
import com.mimevel.view.ActionDialogCallback;

import java.io.File;

class ClearCacheCallback extends ActionDialogCallback {
    final SettingActivity activity;

    ClearCacheCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CacheUtils.clearCache(activity.getApplicationContext());
        try {
            // The size label is recomputed from the external cache directory. If that fails, the
            // old text stays, but the dialog still closes.
            File cacheDir = activity.getApplicationContext().getExternalCacheDir();
            activity.cacheSizeText.setText(CacheUtils.getFormattedSize(cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.clearCacheDialog.cancel();
    }

    @Override
    public void onCancel() {
        activity.clearCacheDialog.cancel();
    }
}
