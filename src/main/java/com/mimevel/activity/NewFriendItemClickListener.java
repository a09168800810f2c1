/*
 * Routes a tap on a new-friend record by its status string. RESPONSE and REJECT records are copied
 * into a UserInfoDto and opened in SearchUserInfoActivity, but only when the network is available;
 * otherwise a toast is shown. VERIFICATION only shows a wait message. ADD opens
 * ContactInfoActivity with the contact found by using the record's username as a phone number, and
 * any other status does nothing.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dao.ContactDao;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.entity.AddRequestRecord;
import com.valledex.util.NetworkUtil;
import com.valledex.util.PropertyCopier;

class NewFriendItemClickListener implements AdapterView.OnItemClickListener {

	NewFriendActivity activity;

	NewFriendItemClickListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AddRequestRecord record = activity.adapter.getRecord(position);

		// getRecordStatus() must not be null here, since equals is called on it.
		if (record.getRecordStatus().equals("RESPONSE")) {
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
				UserInfoDto dto = new UserInfoDto();
				PropertyCopier.copyProperties(dto, record, true);
				Intent intent = new Intent(activity.getActivity(), SearchUserInfoActivity.class);
				intent.putExtra("userInfo", dto);
				intent.putExtra("type", "RESPONSE");
				activity.startActivity(intent);
			} else {
				MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_network_unavailable));
			}
		} else if (record.getRecordStatus().equals("VERIFICATION")) {
			MainApp.getInstance().showToast("请耐心等待验证通过！");
		} else if (record.getRecordStatus().equals("REJECT")) {
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
				UserInfoDto dto = new UserInfoDto();
				PropertyCopier.copyProperties(dto, record, true);
				Intent intent = new Intent(activity.getActivity(), SearchUserInfoActivity.class);
				intent.putExtra("userInfo", dto);
				intent.putExtra("type", "ADD_CONTACTS");
				// REJECT records open with type ADD_CONTACTS and for a result (request code 0),
				// while RESPONSE records use type RESPONSE and a plain start.
				activity.startActivityForResult(intent, 0);
			} else {
				MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_network_unavailable));
			}
		} else if (record.getRecordStatus().equals("ADD")) {
			Intent intent = new Intent(activity.getActivity(), ContactInfoActivity.class);
			intent.putExtra("contactInfo", ContactDao.getInstance().findByPhone(record.getUsername()));
			activity.startActivity(intent);
		}
	}
}
