/*
 * Copies the chosen blood type from bloodTypeOptions into bloodTypeText and closes
 * bloodTypePicker, all through MyInformationActivity's fields.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 血型菜单切换监听器
 * 
 * @see OptionsPickerView.OnOptionsSelectListener
 */
class MyInfoBloodTypeSelectListener implements OptionsPickerView.OnOptionsSelectListener {

	/**
	 * Set only in the constructor. Each selection reads the activity's option list, text view and
	 * picker through it.
	 */
	MyInformationActivity activity;

	MyInfoBloodTypeSelectListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// Only the first wheel index is used.
		String tx = activity.bloodTypeOptions.get(options1);
		activity.bloodTypeText.setText(tx);
		activity.bloodTypePicker.dismiss();
	}
}
