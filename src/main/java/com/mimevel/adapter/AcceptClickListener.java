/*
 * Handles the accept button of one friend-request row. With a network, it marks the row's button
 * as added and hands the request to MainApp.respondToFriendRequest with the stored credentials;
 * without one, it shows a toast. The holder, record and position are fixed when the listener is
 * built.
 */
package com.mimevel.adapter;

import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.AddRequestRecord;
import com.valledex.util.NetworkUtil;

/** 接受按钮的监听 */
class AcceptClickListener implements View.OnClickListener{

	final NewFriendAdapter adapter;
	final RecordViewHolder holder;
	final AddRequestRecord record;
	/**
	 * The position is captured at bind time; onClick looks the record up by this index in
	 * adapter.records, not through the record field.
	 */
	final int position;
	
	AcceptClickListener(NewFriendAdapter adapter, RecordViewHolder holder, AddRequestRecord record, int position){
		this.adapter = adapter;
		this.holder = holder;
		this.record = record;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (NetworkUtil.isNetworkAvailable(adapter.activity)) {
				// The button is switched to added before the request is sent. Without a network,
				// only a toast is shown and the button is left unchanged.
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_request_bg);
				holder.statusButton.setText("已添加");
				// The requester's username comes from the captured record, while the last argument
				// is re-read from adapter.records by position. If that list has shrunk since
				// binding, get throws after the button has already changed.
				MainApp.getInstance().respondToFriendRequest(MainApp.getInstance().getUsername(),
						MainApp.getInstance().getPassword(), record.getUsername(), "",
						"ASK_SUBSCRIBE", "",
						adapter.records.get(position));
			} else {
				MainApp.getInstance()
						.showToast(adapter.activity
								.getString(R.string.qz_dong_string_main_network_unavailable));
			}
		} catch (Exception e) {
			// Any failure is only printed; the button keeps whatever state it already had.
			e.printStackTrace();
		}
	}
}
