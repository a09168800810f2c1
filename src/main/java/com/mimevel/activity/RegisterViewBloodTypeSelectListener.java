/*
 * Writes the chosen blood type into the registration screen's label and closes the picker. The
 * list, the label and the picker are all read from the activity's fields at each selection.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 血型菜单切换监听器
 * 
 * @see OptionsPickerView.OnOptionsSelectListener
 */
class RegisterViewBloodTypeSelectListener implements OptionsPickerView.OnOptionsSelectListener {

	RegisterViewActivity activity;

	RegisterViewBloodTypeSelectListener(RegisterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// Only the first wheel index is read.
		String tx = activity.bloodTypeList.get(options1);
		// options1 must be a valid index into bloodTypeList, or get throws before the label or
		// picker is touched.
		activity.bloodTypeLabel.setText(tx);
		activity.bloodTypePicker.dismiss();
	}
}
