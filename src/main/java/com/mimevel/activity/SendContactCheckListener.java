/*
 * Keeps the activity's map of list positions to checked flags in step with a multi-choice contact
 * list. Each row click reads the list's new check state and counts the map's true values, then
 * either reverts the click with a toast or stores the new state and hands the whole map to the
 * adapter.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.SelectSendContactAdapter;

import java.util.Iterator;

class SendContactCheckListener
    implements android.widget.AdapterView.OnItemClickListener
{


    SendContactCheckListener(SelectSendContactActivity activity, SelectSendContactAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // In choice mode the list has already toggled the row when this runs, so this is the state
        // after the click.
        boolean checked = activity.contactListView.isItemChecked(position);
        int count = 0;
        // Counts entries already marked true; the map still holds the state from before this
        // click. Example: three entries are true and a fourth row becomes checked. Count is 3, so
        // the toast shows and the map stays unchanged.
        for(Iterator iterator = activity.checkedMap.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            // Unchecked rows stay in the map as false rather than being removed, so the values
            // must be counted, not the map size; a null value would throw here.
            if(((Boolean)entry.getValue()).booleanValue())
                count++;
        }

        // At most three contacts may be selected
        if(checked && count == 3)
        {
            // The list's own check is undone, so that it agrees with the map.
            activity.contactListView.setItemChecked(position, false);
            MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_less_then_three_contact));
        } else
        {
            // Unchecking is always stored, because checked is false.
            activity.checkedMap.put(Integer.valueOf(position), Boolean.valueOf(checked));
            adapter.updateCheckedStates(activity.checkedMap);
        }
    }

    final SelectSendContactActivity activity;
    final SelectSendContactAdapter adapter;
}
