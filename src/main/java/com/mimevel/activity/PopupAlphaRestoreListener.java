/*
 * Dismiss listener for a PopupWindow that sets the activity window's alpha back to fully opaque
 * (1.0), undoing any dimming applied while the popup was shown.
 */
package com.mimevel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupAlphaRestoreListener implements PopupWindow.OnDismissListener {
    final BaseActivity activity;

    PopupAlphaRestoreListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getActivity().getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        // The params must be set again, because changing the object returned by getAttributes does
        // not update the window on its own.
        activity.getActivity().getWindow().setAttributes(params);
    }
}
