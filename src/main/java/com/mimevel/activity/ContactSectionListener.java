/*
 * Jumps the contact list to the first row of the section picked from a section index.
 */
package com.mimevel.activity;

import com.mimevel.adapter.SelectSendContactAdapter;
import com.mimevel.view.StringCallback;

class ContactSectionListener
    implements StringCallback
{


    ContactSectionListener(SelectSendContactActivity activity, SelectSendContactAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onTextReady(String s)
    {
        // The callback string must be non-empty because only its first character is read. A
        // position of -1 means no such section, and the list is left where it is.
        char ch = s.charAt(0);
        int position = adapter.getPositionForSection(ch);
        if(position != -1)
            activity.contactListView.setSelection(position);
    }

    final SelectSendContactActivity activity;
    final SelectSendContactAdapter adapter;
}
