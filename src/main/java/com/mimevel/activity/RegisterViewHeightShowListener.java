/*
 * Shows the activity's height picker on each click; the picker field is read at click time, so it
 * must be set by then.
 */
package com.mimevel.activity;

import android.view.View;

class RegisterViewHeightShowListener
    implements android.view.View.OnClickListener
{


    RegisterViewHeightShowListener(RegisterViewActivity activity)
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
