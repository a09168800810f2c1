/*
 * Forwards taps on the share row of a GeneratedBdCipherDialog to that dialog's listener by calling
 * onShare; clicks from any other view id fall through and do nothing.
 */
package com.mimevel.view;

import android.view.View;

import com.mimevel.R;

class BdCipherShareClickListener implements View.OnClickListener {
    final GeneratedBdCipherDialog dialog;

    BdCipherShareClickListener(GeneratedBdCipherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_dialog_generate_bd_cipher_share_rl:
                dialog.listener.onShare();
                break;
            default:
                break;
        }
    }
}
