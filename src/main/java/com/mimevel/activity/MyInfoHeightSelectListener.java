/*
 * Writes the picked height entry into heightText and dismisses heightPicker, using the list, view
 * and picker held by MyInformationActivity.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 选项菜单切换监听器
 * 
 * @see OptionsPickerView.OnOptionsSelectListener
 */
class MyInfoHeightSelectListener implements OptionsPickerView.OnOptionsSelectListener {

	/**
	 * Read on every selection, so the activity's heightOptions must be filled before the picker is
	 * shown.
	 */
	MyInformationActivity activity;

	MyInfoHeightSelectListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// Only the first wheel index is used.
		String tx = activity.heightOptions.get(options1);
		activity.heightText.setText(tx);
		activity.heightPicker.dismiss();
	}
}
