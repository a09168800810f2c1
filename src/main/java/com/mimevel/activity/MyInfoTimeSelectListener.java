/*
 * Handles a date chosen in the profile screen's birthday picker: the activity formats the date, it
 * is written into the birthday text, and the picker is closed.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

/**
 * 日期切换监听器
 * 
 * @see TimePickerView.OnTimeSelectListener
 */
class MyInfoTimeSelectListener implements TimePickerView.OnTimeSelectListener {

	MyInformationActivity activity;

	MyInfoTimeSelectListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelect(Date date) {
		activity.birthdayText.setText(activity.formatDate(date));
		activity.birthdayPicker.dismiss();
	}
}
