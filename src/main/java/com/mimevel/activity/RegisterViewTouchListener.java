/*
 * Works the same as RegisterViewKeyboardHideListener: each touch hides the keyboard and returns
 * false, leaving the event to the view.
 */
package com.mimevel.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 隐藏键盘事件监听器
 * 
 * @see View.OnTouchListener
 */
class RegisterViewTouchListener implements View.OnTouchListener {

	RegisterViewActivity activity;

	RegisterViewTouchListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
