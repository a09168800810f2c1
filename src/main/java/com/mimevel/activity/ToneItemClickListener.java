/*
 * Selects a system tone when a row in the tone list is tapped.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;

class ToneItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{


    ToneItemClickListener(SelectSystemToneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The tone index is one less than the list position, so the row at position 1 selects tone
        // 0 and position 0 passes -1.
        MainApp.getInstance().userUtil.selectTone(position - 1);
    }

    final SelectSystemToneActivity activity;
}
