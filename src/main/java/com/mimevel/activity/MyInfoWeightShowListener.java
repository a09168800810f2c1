/*
 * Opens the activity's weightPicker from a click, so the picker must exist before the first click
 * reaches this listener.
 */
package com.mimevel.activity;

import android.view.View;

/**
 * 选项菜单触发监听器
 * 
 * @see View.OnClickListener
 */
class MyInfoWeightShowListener implements View.OnClickListener {

	MyInformationActivity activity;

	MyInfoWeightShowListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the weight picker on every click of the bound view.
		activity.weightPicker.show();
	}
}
