/*
 * Writes a date chosen in the registration birthday picker into the birthday label, formatted by
 * the activity, and then closes the picker.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

/**
 * 日期切换监听器
 * 
 * @see TimePickerView.OnTimeSelectListener
 */
class RegisterViewTimeSelectListener implements TimePickerView.OnTimeSelectListener {

	RegisterViewActivity activity;

	RegisterViewTimeSelectListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelect(Date date) {
		activity.birthdayLabel.setText(activity.formatDate(date));
		activity.birthdayPicker.dismiss();
	}
}
