/*
 * Opens BdCipherItemActivity for the BdCipherInfo in the tapped row of BDCipherActivity, passing
 * that object as the "bdCipherInfo" extra.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.entity.BdCipherInfo;
import com.tencent.bugly.crashreport.CrashReport;

class CipherItemClickListener implements AdapterView.OnItemClickListener {
    final BDCipherActivity activity;

    CipherItemClickListener(BDCipherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes cipherInfos directly, so that list must stay in the adapter's
            // order; a bad index or cast ends in the catch below.
            BdCipherInfo cipherInfo = (BdCipherInfo) activity.cipherInfos.get(position);
            Intent intent = new Intent(activity.getActivity(), BdCipherItemActivity.class);
            intent.putExtra("bdCipherInfo", cipherInfo);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
