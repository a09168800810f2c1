/*
 * Routes taps inside an InputDialog: the send control passes the trimmed text of the dialog's
 * content field to its callback as a confirmation, and the cancel control reports cancellation.
 */
package com.mimevel.view;

import android.view.View;

import com.mimevel.R;

class AddRequestClickListener implements View.OnClickListener {
    final InputDialog owner;

    AddRequestClickListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_dialog_add_request_send_rl:
                String content = owner.contentEdit.getText().toString().trim();
                owner.callback.onConfirm(content);
                break;
            // Views with any other id are ignored.
            case R.id.qz_dong_id_dialog_add_request_cancel_rl:
                owner.callback.onCancel();
                break;
        }
    }
}
