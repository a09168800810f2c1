/*
 * Maps the first character of a side-bar letter to the adapter's section start and scrolls the
 * contact list there. A result of -1 from the adapter leaves the list where it is.
 */
package com.mimevel.fragment;

import com.mimevel.view.StringCallback;

class SideBarLetterListener implements StringCallback {
    final FriendFragment fragment;

    SideBarLetterListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.mimevel.view.StringCallback
    public void onTextReady(String s) {
        int position = this.fragment.contactAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            this.fragment.listView.setSelection(position);
        }
    }
}
