/*
 * Puts the entry at the first wheel index of the activity's heightList into the weight label and
 * then closes the weight picker; the other two indexes go unused.
 */
package com.mimevel.activity;

import com.bigkoo.pickerview.OptionsPickerView;

class RegisterViewWeightSelectListener
    implements OptionsPickerView.OnOptionsSelectListener
{


    RegisterViewWeightSelectListener(RegisterViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3)
    {
        String weight = activity.heightList.get(options1);
        activity.weightLabel.setText(weight);
        activity.weightPicker.dismiss();
    }

    final RegisterViewActivity activity;
}
