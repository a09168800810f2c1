/*
 * On a long press in BdCipherItemActivity, looks up the row's BdCipherInfo through the adapter and
 * shows the activity's item action dialog for it.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.entity.BdCipherInfo;

class CipherItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final BdCipherItemActivity activity;

    CipherItemLongClickHandler(BdCipherItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BdCipherInfo cipherInfo = (BdCipherInfo) activity.adapter.getItem(position);
        activity.showItemDialog(cipherInfo);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
