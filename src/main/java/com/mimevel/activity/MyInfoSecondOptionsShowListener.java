package com.mimevel.activity;

import android.view.View;

/**
 * 选项菜单触发监听器
 * 
 * @see View.OnClickListener
 */
class MyInfoSecondOptionsShowListener implements View.OnClickListener {

	MyInformationActivity activity;

	MyInfoSecondOptionsShowListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the weight picker on every click of the bound view.
		activity.weightPicker.show();
	}
}
