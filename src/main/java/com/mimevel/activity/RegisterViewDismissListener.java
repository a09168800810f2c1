/*
 * When the popup closes, sets the host window's alpha back to 1.0 by reading, changing and
 * re-applying its layout attributes; calling setAttributes is what makes the window pick up the
 * change.
 */
package com.mimevel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗关闭时恢复窗口透明度
 * 
 * @see android.widget.PopupWindow.OnDismissListener
 */
class RegisterViewDismissListener implements PopupWindow.OnDismissListener {

	RegisterViewActivity activity;

	RegisterViewDismissListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getActivity().getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getActivity().getWindow().setAttributes(lp);
	}
}
