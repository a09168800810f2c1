/*
 * Filters the add-contact screen's contacts by a keyword on a worker thread, then posts the result
 * to the UI thread through ContactListUpdater, tagged with the request id given at construction.
 */
package com.mimevel.activity;

import android.text.TextUtils;

import com.mimevel.util.ContactFilter;

import java.util.ArrayList;
import java.util.List;

class ContactFilterRunnable implements Runnable {

	AddContactActivity activity;
	String keyword;
	int requestId;

	ContactFilterRunnable(AddContactActivity activity, String keyword, int requestId) {
		this.activity = activity;
		this.keyword = keyword;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		List result = new ArrayList<>();
		// A null or empty keyword skips filtering, and the activity's own contacts list is passed
		// on as is.
		if (TextUtils.isEmpty(this.keyword)) {
			result = activity.contacts;
		} else {
			result = ContactFilter.filterContacts(this.keyword, activity.contacts);
		}
		
		// 只有最新一次的过滤结果才刷新界面
		if (this.requestId == AddContactActivity.requestCounter) {
			// If requestCounter no longer equals requestId, the result is dropped and the UI is left
			// untouched.
			activity.getActivity().runOnUiThread(new ContactListUpdater(this, result));
		}
	}
}
