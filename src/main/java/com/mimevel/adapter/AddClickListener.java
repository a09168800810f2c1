package com.mimevel.adapter;

import android.text.TextUtils;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.entity.AddRequestRecord;

/** 添加按钮的监听 */
class AddClickListener implements View.OnClickListener{
	
	final NewFriendAdapter adapter;
	final AddRequestRecord record;
	
	AddClickListener(NewFriendAdapter adapter, AddRequestRecord record){
		this.adapter = adapter;
		this.record = record;
	}
	
	@Override
	public void onClick(View v) {
		
		// The username is used as the phone number to add.
		String phone = record.getUsername();
		
		if(TextUtils.isEmpty(phone)){
			MainApp.getInstance().showToast("联系人手机号码不得为空！");
		}else if(phone.length() != 11){
			MainApp.getInstance().showToast("联系人手机号码格式有误！");
		}else{
			// The request is sent with the logged-in account's credentials.
			MainApp.getInstance().searchUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), phone);
		}
	}
}
