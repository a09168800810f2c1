/*
 * Ties a view's click to the activity's blood type picker, which the select listener later
 * dismisses; the picker must exist before the first click.
 */
package com.mimevel.activity;

import android.view.View;

/**
 * 血型菜单触发监听器
 * 
 * @see View.OnClickListener
 */
class RegisterViewBloodTypeShowListener implements View.OnClickListener {

	RegisterViewActivity activity;

	RegisterViewBloodTypeShowListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the blood type picker on every click of the bound view.
		activity.bloodTypePicker.show();
	}
}
