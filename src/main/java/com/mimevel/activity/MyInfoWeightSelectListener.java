/*
 * Applies a weight choice on MyInformationActivity and closes its weightPicker. The activity owns
 * the option list, the label and the picker.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 选项菜单切换监听器
 * 
 * @see OptionsPickerView.OnOptionsSelectListener
 */
class MyInfoWeightSelectListener implements OptionsPickerView.OnOptionsSelectListener {

	/**
	 * Kept for the listener's lifetime. weightOptions must hold an entry at every index the picker
	 * can report.
	 */
	MyInformationActivity activity;

	MyInfoWeightSelectListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// Only the first wheel index is read, and the entry fills weightText.
		String tx = activity.weightOptions.get(options1);
		activity.weightText.setText(tx);
		activity.weightPicker.dismiss();
	}
}
