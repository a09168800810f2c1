/*
 * Copies the height entry at the first wheel index into the activity's height label and closes the
 * height picker; the other two wheel indexes are ignored.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

class RegisterViewHeightSelectListener
    implements OptionsPickerView.OnOptionsSelectListener
{


    RegisterViewHeightSelectListener(RegisterViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3)
    {
        String height = activity.heightList.get(options1);
        activity.heightLabel.setText(height);
        activity.heightPicker.dismiss();
    }

    final RegisterViewActivity activity;
}
