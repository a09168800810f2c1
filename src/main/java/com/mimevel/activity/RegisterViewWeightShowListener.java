/*
 * Links a view's click to the registration screen's weight picker through the activity kept at
 * construction; the picker field is read at each click, so it must be set by then.
 */
package com.mimevel.activity;

import android.view.View;

/**
 * 选择框触发监听器
 * 
 * @see View.OnClickListener
 */
class RegisterViewWeightShowListener implements View.OnClickListener {

	RegisterViewActivity activity;

	RegisterViewWeightShowListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the weight picker on every click of the bound view.
		activity.weightPicker.show();
	}
}
