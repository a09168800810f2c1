/*
 * Lets a click open the activity's heightPicker, which therefore has to be created before the
 * listener is used.
 */
package com.mimevel.activity;

import android.view.View;

/**
 * 选项菜单触发监听器
 * 
 * @see View.OnClickListener
 */
class MyInfoHeightShowListener implements View.OnClickListener {

	MyInformationActivity activity;

	MyInfoHeightShowListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the height picker on every click of the bound view.
		activity.heightPicker.show();
	}
}
