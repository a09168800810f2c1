package com.mimevel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * NewFriendAdapter新朋友列表项的ViewHolder
 *
 */
public class RecordViewHolder {

	/** 新朋友联系人头像 */
	public ImageView portraitView;
	
	/** 新朋友联系人昵称 */
	public TextView nameView;

	/** 备注信息 */
	public TextView remarkView;

	/** 按钮状态（添加，接受，添加成功） */
	public Button statusButton;

}
