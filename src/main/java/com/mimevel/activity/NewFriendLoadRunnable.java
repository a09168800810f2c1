/*
 * Reads every friend-request record from the DAO into activity.requests, then switches between the
 * list and the empty layout.
 */
package com.mimevel.activity;

import android.view.View;

import com.mimevel.dao.AddRequestRecordDao;

/**
 * 加载新朋友数据
 */
class NewFriendLoadRunnable implements Runnable {

	NewFriendActivity activity;

	NewFriendLoadRunnable(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requests = AddRequestRecordDao.getInstance().findAll();
		// A null or empty result shows the empty layout and leaves the adapter's existing records
		// untouched.
		if (activity.requests != null && activity.requests.size() > 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.adapter.setRecords(activity.requests);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
