/*
 * Opens a share dialog carrying the current cipher text and forwards a picked contact to
 * ShareTargetListener. That listener uses this object's activity and info.
 */
package com.mimevel.activity;

import com.mimevel.entity.BdCipherInfo;
import com.mimevel.view.BdCipherShareListener;
import com.mimevel.view.ShareDialog;

class ShareCipherListener implements BdCipherShareListener {
    final GenerateBDCipherActivity activity;
    final BdCipherInfo info;

    ShareCipherListener(GenerateBDCipherActivity activity, BdCipherInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onShare() {
        // The text uses the static bdCipherCode as read at tap time, not a field of info.
        ShareDialog shareDialog = new ShareDialog(activity.getActivity(),
                activity.clipboardManager, activity.imageLoader,
                "复制这条信息，打开【驴讯通】即可查看我的位置信息，【北斗暗号："
        + GenerateBDCipherActivity.bdCipherCode + "】");
        shareDialog.setContactListener(new ShareTargetListener(this));
        shareDialog.show();
    }
}
