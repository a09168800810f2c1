/*
 * Keeps selectedMap, which maps positions to checked state, in step with the list's check marks
 * while capping selections at three.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.PhoneContactAdapter;

import java.util.Iterator;

class PhoneContactItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{


    PhoneContactItemClickListener(SelectSendPhoneContactsActivity activity, PhoneContactAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The list toggles the check state before calling this listener, so this is the state
        // after the tap.
        boolean checked = activity.contactList.isItemChecked(position);
        // The map does not yet include this tap. For example, with three true entries, tapping a
        // fourth row reads checked true and count 3, so the tap is undone. Unchecking always
        // passes the cap.
        int count = 0;
        for(Iterator iterator = activity.selectedMap.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            if(((Boolean)entry.getValue()).booleanValue())
                count++;
        }

        // At most three contacts may be selected
        if(checked && count == 3)
        {
            // The list's own check is undone, so that it agrees with the map.
            activity.contactList.setItemChecked(position, false);
            MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_less_then_three_contact));
        } else
        {
            // Unchecked rows stay in the map as false instead of being removed, which is why only
            // true values are counted above.
            activity.selectedMap.put(Integer.valueOf(position), Boolean.valueOf(checked));
            adapter.updateCheckedStates(activity.selectedMap);
        }
    }

    final SelectSendPhoneContactsActivity activity;
    final PhoneContactAdapter adapter;
}
