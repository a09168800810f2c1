/*
 * Opens the activity's blood-type picker whenever the view it is attached to is clicked.
 */
package com.mimevel.activity;

import android.view.View;

class ShowWindowClickListener implements View.OnClickListener{
    final MyInformationActivity activity;

    ShowWindowClickListener(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bloodTypePicker.show();
    }
}
