package com.mimevel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * MessageAdapter消息列表项的ViewHolder
 *
 */
public class MessageViewHolder {

	/** 消息联系人头像 */
	public ImageView portraitView;
	
	/** 消息联系人昵称 */
	public TextView nameView;

	/** 消息发送的时间  */
	public TextView timeView;

	/** 消息内容预览 */
	public TextView contentView;

	/** 未读消息数 */
	public TextView unreadView;

}
