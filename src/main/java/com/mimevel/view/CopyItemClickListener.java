/*
 * Handles taps in the share dialog's copy row. It looks up the tapped entry in the dialog's
 * copyItems by position, and for the copy item it puts the dialog's share text on the clipboard
 * and shows a confirmation toast.
 */
package com.mimevel.view;

import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;

/**
 *
 * @see ShareDialog#initViews()
 */
class CopyItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialog dialog;

    CopyItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes copyItems directly, so this list must be the one backing the row's
        // adapter.
        ContactItem item = dialog.copyItems.get(position);

        // 复制
        if (item.getTitle().equals("复制")) {

            // 复制文本至剪切板
            dialog.clipData = ClipData.newPlainText("ClipboardString", dialog.shareText);
            dialog.clipboardManager.setPrimaryClip(dialog.clipData);
            MainApp.getInstance().showToast(dialog.context.getString(R.string.qz_dong_string_main_copy_to_clipboard));

        }

    }
}
