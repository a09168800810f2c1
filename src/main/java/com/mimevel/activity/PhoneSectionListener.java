/*
 * Jumps the phone contact list to the first row of the section picked from a section index.
 */
package com.mimevel.activity;

import com.mimevel.adapter.PhoneContactAdapter;
import com.mimevel.view.StringCallback;

class PhoneSectionListener
    implements StringCallback
{


    PhoneSectionListener(SelectSendPhoneContactsActivity activity, PhoneContactAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onTextReady(String s)
    {
        // The string must be non-empty because only its first character is used. A position of -1
        // means no such section, and the list stays put.
        char ch = s.charAt(0);
        int position = adapter.getPositionForSection(ch);
        if(position != -1)
            activity.contactList.setSelection(position);
    }

    final SelectSendPhoneContactsActivity activity;
    final PhoneContactAdapter adapter;
}
