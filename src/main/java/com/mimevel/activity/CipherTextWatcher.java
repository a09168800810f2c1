/*
 * Watches CheckBDCipherActivity's search box and, when the text contains the "【北斗暗号：" marker,
 * replaces the box content with only the six characters that follow the marker.
 */
package com.mimevel.activity;

import com.mimevel.adapter.SimpleTextWatcher;
import com.tencent.bugly.crashreport.CrashReport;

class CipherTextWatcher extends SimpleTextWatcher {
    final CheckBDCipherActivity activity;

    CipherTextWatcher(CheckBDCipherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            String content = activity.searchEditText.getText().toString();
            // Example: the text built by CopyCipherListener ends in "【北斗暗号：123456】", which has a
            // single full-width colon. Splitting on it gives items[1] = "123456】", and
            // substring(0, 6) keeps "123456". The new text no longer has the marker, so the
            // watcher call caused by setText changes nothing.
            if (content.contains("【北斗暗号：")) {
                String[] items = content.split("：");
                content = items[1].substring(0, 6);
                activity.searchEditText.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
