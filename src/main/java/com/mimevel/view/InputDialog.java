/*
 * Dialog whose content is built on show: it inflates the request layout, makes a tap on the input
 * field focus it and open the keyboard, and wires the send and cancel rows to one listener object
 * built on this dialog.
 */
package com.mimevel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mimevel.R;

/**
 * Dialog with one text input and send/cancel rows; send hands the trimmed text to the callback.
 * The caller sets an EditText as its view before show, so the window takes the soft keyboard.
 */
public class InputDialog extends AlertDialog {

    EditText contentEdit;
    ActionCallback callback;

    public InputDialog(Context context) {
        super(context);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, which runs onCreate and installs AlertDialog's own layout; content
        // set earlier would be replaced.
        setContentView(R.layout.dialog_add_request);
        contentEdit = (EditText) findViewById(R.id.qz_dong_id_dialog_add_request_et_content);
        contentEdit.setOnClickListener(new ButtonClickListener(this));
        AddRequestClickListener listener = new AddRequestClickListener(this);
        // The same listener instance serves both the send row and the cancel row.
        findViewById(R.id.qz_dong_id_dialog_add_request_send_rl).setOnClickListener(listener);
        findViewById(R.id.qz_dong_id_dialog_add_request_cancel_rl).setOnClickListener(listener);
    }

    /** A click on the input brings up the soft keyboard for it. */
    void handleClick() {
        contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
