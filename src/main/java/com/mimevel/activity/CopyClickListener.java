/*
 * Copies a message's text from the long-press menu to the system clipboard, keeps that ClipData on
 * the activity, shows a toast and closes the menu. When the text carries the marker below, a
 * six-character code is cut from it and, with a network available, passed with the stored username
 * and password to the activity's loadBdCipher. Any exception is printed and reported to Bugly.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.UserMessage;
import com.valledex.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

class CopyClickListener implements View.OnClickListener {
    final MessageItemActivity activity;
    final UserMessage message;
    final AlertDialog dialog;

    CopyClickListener(MessageItemActivity activity, UserMessage message, AlertDialog dialog) {

        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {


            String content = message.getContent();
            ClipData data = ClipData.newPlainText("ClipboardString", content);
            activity.clipData = data;
            activity.clipboardManager.setPrimaryClip(data);

            MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_copy_to_clipboard));
            dialog.cancel();

            // Example: "…：ABC123 …" splits on the full-width colon into two parts, and part 1
            // gives "ABC123"; text after the colon shorter than six characters makes substring
            // throw, which lands in the catch.
            if (content.contains("【北斗暗号：")) {
                String code = content.split("：")[1].substring(0, 6);
                if (NetworkUtil.isNetworkAvailable(activity.getActivity())) {
                    activity.loadBdCipher(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), code);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }
}
