/*
 * Action in BdCipherItemActivity's item dialog that copies a share message containing the cipher
 * code to the clipboard, shows a success or failure toast, and closes the dialog.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.text.TextUtils;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.BdCipherInfo;

class CopyCipherListener implements View.OnClickListener {
    final BdCipherItemActivity activity;
    final BdCipherInfo cipherInfo;
    final AlertDialog dialog;

    CopyCipherListener(BdCipherItemActivity activity, BdCipherInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.cipherInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 复制到剪贴板
        if (!TextUtils.isEmpty(cipherInfo.getBdCipherCode())) {
            // The code is wrapped as 【北斗暗号：CODE】 at the end of the text, and CipherTextWatcher
            // splits pasted text on that full-width colon. Adding another "：" earlier in this
            // wording would stop the code from being extracted.
            ClipData clip = ClipData.newPlainText("ClipboardString",
                    "复制这条信息，打开【驴讯通】即可查看我的位置信息，【北斗暗号：" + cipherInfo.getBdCipherCode() + "】");
            // The clip is also kept in the activity's clipData field before it becomes the primary
            // clip.
            activity.clipData = clip;
            activity.clipboardManager.setPrimaryClip(activity.clipData);
            MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_copy_to_clipboard));
        } else {
            MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_copy_failure));
        }
        // The dialog closes whether or not the copy succeeded.
        dialog.cancel();
    }
}
