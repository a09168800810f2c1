package com.mimevel.adapter;

import com.mimevel.util.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.Contact;
import com.valledex.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 好友联系人Adapter，实现了SectionIndexer接口 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	private ImageLoader imageLoader;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The constructor keeps the caller's list itself, so setContacts clears and refills that same
	 * list object.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();

	private ImageFadeListener imageLoadListener;

	public ContactAdapter(ImageLoader imageLoader, Context context,
			List<Contact> contacts) {
		this.imageLoader = imageLoader;
		this.context = context;
		this.contacts = contacts;
		this.inflater = LayoutInflater.from(context);
		this.imageLoadListener = new ImageFadeListener();
	}

	public Contact getContact(int position) {
		return this.contacts.get(position);
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.contacts.size();
	}

	public Object getItem(int position) {
		return getContact(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 设置Item的分类
	public int getItemViewType(int position) {
		// Position 0 is always drawn as the new-friends entry, whatever contact sits there; none
		// of its fields are shown.
		if (0 == position) {// 新朋友列表项
			return 0;
		} else if (position == getPositionForSection(getSectionForPosition(position))) {// 带字母ListView的Item
			return 1;
		} else {// 不带字母ListView的Item
			return 2;
		}
	}

	// 一共有3中类型
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 to 2). ListView
		// hands back recycled views by type, so a type outside this range breaks recycling.
		return 3;
	}

	/**
	 * Here the section is a character code, not an index. It is compared with the upper-cased
	 * first sort letter, and -1 means no match. Every contact needs a non-empty sort letter, or
	 * charAt(0) throws.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the raw first character as an int. For example, "B" gives 66.
	 */
	public int getSectionForPosition(int position) {
		return this.contacts.get(position).getSortLetter().charAt(0);
	}

	/**
	 * No section labels are offered; sections are addressed only by character code.
	 */
	public Object[] getSections() {
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContactItemHolder itemHolder = null;

		final Contact contact = contacts.get(position);

		// 获取当前要显示的Item类型
		int type = getItemViewType(position);

		// A recycled view always comes from the same type, so the tagged holder has this type's
		// fields filled in.
		if (convertView == null) {

			itemHolder = new ContactItemHolder();

			switch (type) {
			case 0:// 新朋友列表项
				convertView = inflater.inflate(
						R.layout.fragment_friend_listview_item_new_friend,
						null);
				itemHolder.unreadView = (ImageView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_new_friend_iv_not_read);
				break;
			case 1:// 有字母的Item
				convertView = inflater.inflate(
						R.layout.fragment_friend_listview_item_has_letter,
						null);
				itemHolder.nameView = (TextView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_has_letter_tv_name);
				itemHolder.portraitView = (ImageView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_has_letter_iv_portrait);
				itemHolder.catalogView = (TextView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_has_letter_tv_catalog);
				itemHolder.lineStatusView = (TextView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_has_letter_tv_line_status);
				break;
			case 2:// 无字母的Item
				convertView = inflater.inflate(
						R.layout.fragment_friend_listview_item_without_letter,
						null);
				itemHolder.noLetterNameView = (TextView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_without_letter_tv_name);
				itemHolder.noLetterPortraitView = (ImageView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_without_letter_iv_portrait);
				itemHolder.noLetterLineStatusView = (TextView) convertView
						.findViewById(R.id.qz_dong_id_fragment_friend_item_without_letter_tv_line_status);
				break;
			}
			assert convertView != null;
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ContactItemHolder) convertView.getTag();
		}

		switch (type) {
		case 0:// 新朋友列表项
			// The unread dot follows the "newFriend" preference and is hidden when the preference
			// is unset.
			if (MainApp.getInstance().getPreferences().getBoolean("newFriend", false)) {
				itemHolder.unreadView.setVisibility(View.VISIBLE);
			} else {
				itemHolder.unreadView.setVisibility(View.GONE);
			}
			break;
		case 1:// 带字母的Item
			// 联系人昵称
			if (!TextUtils.isEmpty(contact.getNickname())) {
				// Later lines may overwrite this, giving the order remark name, then nickname,
				// then phone.
				itemHolder.nameView.setText(contact.getNickname());
			} else {
				itemHolder.nameView.setText(contact.getPhone());
			}
			// 联系人备注名称
			if (!TextUtils.isEmpty(contact.getRemarkName())) {
				itemHolder.nameView.setText(contact.getRemarkName());
			}
			// 在线状态
			if(!TextUtils.isEmpty(contact.getLineStatus())){
				if(NetworkUtil.isNetworkAvailable(context)){
					itemHolder.lineStatusView.setText(contact.getLineStatus());
				}else{
					itemHolder.lineStatusView.setText(contact.getLineStatus());
				}
			}else{
				// An empty status is shown as offline.
				itemHolder.lineStatusView.setText("离线");
			}
			// 联系人头像
			if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
				// The stored portrait path is relative and is appended to the fixed server base.
				String headPortraitUrl = ServerAddress.of("http://203.0.113.86:80/mimevel/") + contact.getHeadPortraitUrl();

				imageLoader.displayImage(headPortraitUrl,
						itemHolder.portraitView, MainApp.imageOptions, imageLoadListener);
			} else {
				// The preset image must be set explicitly, since a recycled row would otherwise
				// keep the previous contact's portrait.
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.qz_dong_iv_preset_img19);
				itemHolder.portraitView.setImageBitmap(bitmap);
			}
			// 字母目录
			if (!TextUtils.isEmpty(contact.getSortLetter())) {
				itemHolder.catalogView.setText(contact.getSortLetter());
			}
			break;
		case 2:// 无字母的Item
			// 联系人昵称
			if (!TextUtils.isEmpty(contact.getNickname())) {
				itemHolder.noLetterNameView.setText(contact.getNickname());
			} else {
				itemHolder.noLetterNameView.setText(contact.getPhone());
			}
			// 联系人备注
			if (!TextUtils.isEmpty(contact.getRemarkName())) {
				itemHolder.noLetterNameView.setText(contact.getRemarkName());
			}
			// 在线状态
			if(!TextUtils.isEmpty(contact.getLineStatus())){
				if(NetworkUtil.isNetworkAvailable(context)){
					itemHolder.noLetterLineStatusView.setText(contact.getLineStatus());
				}else{
					itemHolder.noLetterLineStatusView.setText(contact.getLineStatus());
				}
			}else{
				itemHolder.noLetterLineStatusView.setText("离线");
			}
			// 手机用户头像
			if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
				String headPortraitUrl = ServerAddress.of("http://203.0.113.86:80/mimevel/") + contact.getHeadPortraitUrl();

				imageLoader.displayImage(headPortraitUrl,
						itemHolder.noLetterPortraitView, MainApp.imageOptions,
						imageLoadListener);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);
				itemHolder.noLetterPortraitView.setImageBitmap(bitmap);
			}
			break;
		}

		return convertView;
	}

}
