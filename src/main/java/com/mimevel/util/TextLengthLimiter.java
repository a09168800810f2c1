/*
 * Caps an EditText by its GBK byte count and shows the remaining room in two-byte units in a
 * TextView; attach wires in a LengthWatcher and runs one check at once.
 */
package com.mimevel.util;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class TextLengthLimiter {

    private TextView remainView;
    private int maxBytes;
    private EditText editText;
    private TextWatcher watcher;

    public TextLengthLimiter() {
        watcher = new LengthWatcher(this);
    }

    final void checkLength() throws UnsupportedEncodingException {
        String input = editText.getText().toString();
        int byteLen = input.getBytes("GBK").length;
        int remaining = maxBytes - byteLen;
        // Shown halved, so a limit of 20 with "ab" (2 bytes) shows 9. When over the limit, each
        // call removes one trailing character: "abc" at a limit of 2 shows 0 and drops "c".
        remainView.setText(String.valueOf(remaining / 2));
        if (remaining < 0) {
            int bottom = editText.getText().toString().length();
            editText.getEditableText().delete(bottom - 1, bottom);
        }
    }

    public void attach(TextView remainView, int byteLimit, EditText editText) {
        this.remainView = remainView;
        this.maxBytes = byteLimit;
        this.editText = editText;
        // Removing the watcher first keeps a repeated attach from registering it twice.
        this.editText.removeTextChangedListener(watcher);
        this.editText.addTextChangedListener(watcher);
        try {
            checkLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
