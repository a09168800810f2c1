/*
 * Opens the profile screen's shared birthdayPicker on click; MyInfoTimeSelectListener dismisses
 * that same picker once a date is chosen.
 */
package com.mimevel.activity;

import android.view.View;

/**
 * 日期触发监听器
 * 
 * @see View.OnClickListener
 */
class MyInfoTimeShowListener implements View.OnClickListener {

	MyInformationActivity activity;

	MyInfoTimeShowListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.birthdayPicker.show();
	}
}
