/*
 * Handles taps in the share-to-app row, switching on the title of the tapped shareItems entry. The
 * two messaging-app cases send a plain-text ACTION_SEND intent aimed at a fixed package and
 * activity. If the launch succeeds, they copy the share text to the clipboard and show a toast.
 * The SMS case opens a composer with the text prefilled. In every case a failed launch is caught,
 * logged and reported by a toast.
 */
package com.mimevel.view;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;

/**
 * 分享事件监听器
 * @see ShareDialog#initViews()
 */
class ShareAppClickListener implements AdapterView.OnItemClickListener {

    final ShareDialog dialog;

    ShareAppClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ContactItem item = dialog.shareItems.get(position);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // NEW_TASK lets the activity start from the dialog's context even when that context is not
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Titles are matched against the strings ShareDialog gives its share items; a title that
        // matches none of the three cases does nothing.
        switch (item.getTitle()) {

            case "微信":

                ComponentName weChatName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setComponent(weChatName);

                try {

                    // No text extra is attached, so the text reaches the target only through the
                    // clipboard. It is copied only once the launch has not thrown.
                    dialog.context.startActivity(intent);

                    // 复制文本至剪切板
                    dialog.clipData = ClipData.newPlainText("ClipboardString", dialog.shareText);
                    dialog.clipboardManager.setPrimaryClip(dialog.clipData);
                    MainApp.getInstance().showToast(dialog.context.getString(R.string.qz_dong_string_main_copy_to_clipboard));

                } catch (Exception ex) {
                    // A missing target app shows up as an exception from startActivity and ends
                    // here, so nothing is copied.
                    ex.printStackTrace();
                    MainApp.getInstance().showToast("未找到微信，请安装后再试！");
                }

                break;

            case "QQ":

                ComponentName qqName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                intent.setComponent(qqName);

                try {

                    dialog.context.startActivity(intent);

                    // 复制文本至剪切板
                    dialog.clipData = ClipData.newPlainText("ClipboardString", dialog.shareText);
                    dialog.clipboardManager.setPrimaryClip(dialog.clipData);
                    MainApp.getInstance().showToast(dialog.context.getString(R.string.qz_dong_string_main_copy_to_clipboard));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    MainApp.getInstance().showToast("未找到QQ，请安装后再试！");
                }

                break;

            // 发送短信
            case "短信":

                // The text goes in the "sms_body" extra rather than through the clipboard. Only the
                // smsto: data is set: setType would clear it.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", dialog.shareText);

                try {
                    dialog.context.startActivity(smsIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MainApp.getInstance().showToast("未找到短信应用！");
                }

                break;

        }

    }
}
