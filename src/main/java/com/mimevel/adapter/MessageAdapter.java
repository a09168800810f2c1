package com.mimevel.adapter;

import com.mimevel.util.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.valledex.util.RelativeTimeUtil;
import com.valledex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 消息Fragment的Adapter */
public class MessageAdapter extends BaseAdapter {

	// 当前发送者的消息未读数
	public static Map<String, Integer> unreadCounts = new ConcurrentHashMap<String, Integer>();

	private ImageLoader imageLoader;

	private Context context;

	private LayoutInflater inflater;

	private List<UserMessage> messages = new ArrayList<UserMessage>();

	private List<Contact> contacts = new ArrayList<Contact>();

	private List<RecentContact> recentContacts = new ArrayList<RecentContact>();

	private ImageFadeListener imageLoadListener;

	public MessageAdapter(ImageLoader imageLoader, Context context,
			List<UserMessage> messages, List<Contact> contacts,
			List<RecentContact> recentContacts) {
		this.imageLoader = imageLoader;
		this.context = context;
		// The lists are stored as given, so updateData and setMessages clear and refill the
		// caller's own lists.
		this.messages = messages;
		this.contacts = contacts;
		this.recentContacts = recentContacts;
		this.inflater = LayoutInflater.from(context);
		this.imageLoadListener = new ImageFadeListener();
	}

	/**
	 * Looks up the other party's number: the sender for incoming messages and the receiver for
	 * outgoing ones. Returns 0 when the map has no entry for that number.
	 */
	private int getUnreadCount(int position) {
		int unreadCount = 0;
		UserMessage msg = messages.get(position);
		for (Map.Entry<String, Integer> unread : unreadCounts.entrySet()) {
			if (msg.getIoType() == Direction.IN && unread.getKey().equals(msg.getSenderNumber())) {
				unreadCount = unread.getValue();
				break;
			} else if (msg.getIoType() == Direction.OUT && unread.getKey().equals(msg.getReceiverNumber())) {
				unreadCount = unread.getValue();
				break;
			}
		}
		return unreadCount;
	}

	public UserMessage getMessage(int position) {
		return this.messages.get(position);
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List<UserMessage> getMessages() {
		return this.messages;
	}

	public void setMessages(List<UserMessage> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	public void updateData(List<UserMessage> messages,
			List<Contact> contacts, List<RecentContact> recentContacts) {
		this.messages.clear();
		this.messages.addAll(messages);
		this.contacts.clear();
		this.contacts.addAll(contacts);
		this.recentContacts.clear();
		this.recentContacts.addAll(recentContacts);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.messages.size();
	}

	public Object getItem(int position) {
		return getMessage(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder itemHolder = null;

		UserMessage msg = this.messages.get(position);

		int unread = getUnreadCount(position);

		String phone;
		// 判断是否是接收消息，如果是来自用户的消息，取发送者手机号码
		if (msg.getIoType() == Direction.IN) {
			// From here on, phone is always the other party's number, whichever direction the
			// message went.
			phone = msg.getSenderNumber();
		} else {
			phone = msg.getReceiverNumber();
		}
		
		Contact contact = null;
		RecentContact recentContact = null;
		// 获取消息来源用户信息
		for (Contact cont : contacts) {
			// A contact matches only if its phone equals the other party's and its admin equals
			// the logged-in account. Entries with an empty admin are skipped.
			if (!TextUtils.isEmpty(cont.getPhone())
					&& cont.getPhone().equals(phone)) {

				if (TextUtils.isEmpty(cont.getAdmin())) {
					continue;
				}

				if (cont.getAdmin().equals(MainApp.getInstance().getUsername())) {
					contact = cont;
					break;
				}
			}
		}

		// 获取消息来源用户草稿
		for (RecentContact recentCont : recentContacts) {
			// Drafts are matched by the same phone and admin rules as contacts.
			if (!TextUtils.isEmpty(recentCont.getPhone())
					&& recentCont.getPhone().equals(phone)) {

				if (TextUtils.isEmpty(recentCont.getAdmin())) {
					continue;
				}

				if (recentCont.getAdmin().equals(MainApp.getInstance().getUsername())) {
					recentContact = recentCont;
					break;
				}
			}
		}

		if (convertView == null) {

			itemHolder = new MessageViewHolder();

			// All message rows share one layout, so there is no view-type split here.
			convertView = inflater
					.inflate(R.layout.fragment_message_listview_item_has_not_read,
							null);

			itemHolder.nameView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_tv_name);
			itemHolder.portraitView = (ImageView) convertView
					.findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_iv_portrait);
			itemHolder.timeView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_tv_time);
			itemHolder.contentView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_tv_content);
			itemHolder.unreadView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_tv_not_read_number);

			convertView.setTag(itemHolder);

		} else {
			itemHolder = (MessageViewHolder) convertView.getTag();
		}

		// 设置昵称
		if (contact != null) {
			if (!TextUtils.isEmpty(contact.getNickname())) {
				itemHolder.nameView.setText(contact.getNickname());
			} else {
				itemHolder.nameView.setText(phone);
			}
		} else {
			// Name order is remark name, then nickname, then phone. Without a matching contact,
			// the phone is shown.
			itemHolder.nameView.setText(phone);
		}
		// 设置备注
		if (contact != null) {
			if (!TextUtils.isEmpty(contact.getRemarkName())) {
				itemHolder.nameView.setText(contact.getRemarkName());
			}
		}

		// 设置头像
		if (contact != null) {
			if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
				String headPortraitUrl = ServerAddress.of("http://203.0.113.86:80/mimevel/") + contact.getHeadPortraitUrl();

				imageLoader.displayImage(headPortraitUrl,
						itemHolder.portraitView, MainApp.imageOptions, imageLoadListener);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.qz_dong_iv_preset_img19);
				itemHolder.portraitView.setImageBitmap(bitmap);
			}
		} else {
			// With no matching contact, the preset portrait is used.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.qz_dong_iv_preset_img19);
			itemHolder.portraitView.setImageBitmap(bitmap);
		}

		// 设置时间
		try {
			// sendTime must be a numeric string. The fallback divides milliseconds by 1000, so
			// formatTime takes seconds; for example, 12,345 ms becomes 12.
			long time = Long.valueOf(msg.getSendTime());
			String formatTime = TimeUtil.formatTimestamp(time, null);
			itemHolder.timeView.setText(RelativeTimeUtil.formatRelativeTime(formatTime));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// An unparsable time is reported and shown as the current time.
			CrashReport.postCatchedException(e);
			long time = Calendar.getInstance().getTimeInMillis() / 1000;
			String formatTime = TimeUtil.formatTimestamp(time, null);
			itemHolder.timeView.setText(RelativeTimeUtil.formatRelativeTime(formatTime));
		}

		// 设置未读消息内容预览
		if(!TextUtils.isEmpty(msg.getContent())){
			// 设置消息内容预览
			itemHolder.contentView.setText(msg.getContent());
		}else if(TextUtils.isEmpty(msg.getContent()) && msg.getLongitude() != null && msg.getLatitude() != null && (Double.valueOf(msg.getLongitude()) != 0) && (Double.valueOf(msg.getLatitude()) != 0)){
			// Reached only when the content is empty and both coordinates are set and parse to
			// non-zero. Double.valueOf throws on a non-numeric value.
			itemHolder.contentView.setText("位置");
		}else{
			// A recycled row must not keep the previous message's preview.
			itemHolder.contentView.setText("");
		}
		
		// 设置消息草稿预览
		if(recentContact != null){
			// A draft replaces the content preview and turns it red. Every other path resets the
			// colour to white, because rows are recycled.
			if(!TextUtils.isEmpty(recentContact.getDraft())){
				// 设置消息草稿预览
				itemHolder.contentView.setText("[草稿]"
						+ recentContact.getDraft());
				// 文字显示红色
				itemHolder.contentView.setTextColor(Color.parseColor("#FF0A0A"));
			}else{
				// 文字显示白色
				itemHolder.contentView.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}else{
			// 文字显示白色
			itemHolder.contentView.setTextColor(Color.parseColor("#FFFFFF"));
		}
		
		// 设置未读消息数
		if (unread != 0) {
			// Counts are capped for display: 150 shows "99+", while 99 shows "99".
			if(unread > 99){
				itemHolder.unreadView.setText("99+");
			}else{
				itemHolder.unreadView.setText(String.valueOf(unread));
			}
			itemHolder.unreadView.setVisibility(View.VISIBLE);
		} else {
			itemHolder.unreadView.setVisibility(View.GONE);
		}

		return convertView;

	}

}
