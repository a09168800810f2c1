/*
 * Closes the share dialog when the clicked view is its cancel text; a click from any other view id
 * falls through the switch and does nothing.
 */
package com.mimevel.view;

import android.view.View;

import com.mimevel.R;

class CancelClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qz_dong_id_dialog_share_tv_cancel:
                dialog.cancel();
                break;
        }
    }
}
