/*
 * Keeps the add-contact screen's contact list filtered to whatever is typed in the search box.
 * Each text change pushes the text to both the adapter and the activity's filter. It also shows or
 * hides the separate search-hint row.
 */
package com.mimevel.activity;

import android.text.TextUtils;
import android.view.View;

import com.mimevel.adapter.SimpleTextWatcher;

//实时显示联系人
class ContactSearchWatcher extends SimpleTextWatcher {
    final AddContactActivity activity;

    ContactSearchWatcher(AddContactActivity activity) {
        this.activity = activity;
    }

    /**
     * 输入框内实时搜索内容，同时显示单独一行的搜索提示
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!TextUtils.isEmpty(s)) {
            activity.contactAdapter.setFilterText(s.toString());
            activity.filterContacts(s.toString());
            // The typed text is copied into the hint row, which is made visible only while the box
            // is non-empty.
            activity.searchText.setText(s);
            activity.searchButtonLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty box resets both filters to the empty string and hides the hint row.
            activity.contactAdapter.setFilterText("");
            activity.filterContacts("");
            activity.searchButtonLayout.setVisibility(View.GONE);
        }
    }
}
