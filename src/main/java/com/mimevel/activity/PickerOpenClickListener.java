package com.mimevel.activity;

import android.view.View;

class PickerOpenClickListener
    implements android.view.View.OnClickListener
{


    PickerOpenClickListener(RegisterViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.heightPicker.show();
    }

    final RegisterViewActivity activity;
}
