/*
 * Long-press listener for the BDCipherActivity list that takes no action and returns false, so a
 * long press is never reported as consumed.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

class CipherItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BDCipherActivity activity;

    CipherItemLongClickListener(BDCipherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
