package com.mimevel.activity;

import android.view.View;

/**
 * 选项菜单触发监听器
 * 
 * @see View.OnClickListener
 */
class MyInfoOptionsShowListener implements View.OnClickListener {

	MyInformationActivity activity;

	MyInfoOptionsShowListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the height picker on every click of the bound view.
		activity.heightPicker.show();
	}
}
