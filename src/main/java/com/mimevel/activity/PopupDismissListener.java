/*
 * Restores the activity window to full opacity when a popup closes, by setting the window's alpha
 * back to 1 and writing the parameters back.
 */
package com.mimevel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

//popup窗口消失时恢复窗口透明度
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MyInformationActivity activity;

    PopupDismissListener(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getActivity().getWindow()
                .getAttributes();
        params.alpha = 1f;
        // The parameters must be set back on the window; changing the copy returned by
        // getAttributes alone has no effect.
        activity.getActivity().getWindow().setAttributes(params);
    }
}
