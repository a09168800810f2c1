package com.mimevel.adapter;

import com.mimevel.util.ServerAddress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.NewFriendActivity;
import com.mimevel.entity.AddRequestRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists friend-request records, with one status button per row whose text and click action depend
 * on the record status.
 */
public class NewFriendAdapter extends BaseAdapter {

	private ImageLoader imageLoader;

	NewFriendActivity activity;

	List<AddRequestRecord> records;

	private ImageFadeListener imageLoadListener;

	public NewFriendAdapter(ImageLoader imageLoader,
			NewFriendActivity activity, List<AddRequestRecord> records) {
		super();
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.records = records;
		this.imageLoadListener = new ImageFadeListener();
	}

	public AddRequestRecord getRecord(int position) {
		return records.get(position);
	}

	public void setRecords(List<AddRequestRecord> records) {
		// Replaces the reference instead of copying, so AcceptClickListener reads the new list
		// through adapter.records.
		this.records = records;
		notifyDataSetChanged();
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return getRecord(position);
	}

	public long getItemId(int position) {
		// The item id is the record's id, not its position.
		return records.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		RecordViewHolder holder;

		AddRequestRecord record = records.get(position);

		if (null == convertView) {

			holder = new RecordViewHolder();

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_add_request_record_listview_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_new_friend_lv_item_tv_name);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.qz_dong_id_new_friend_lv_item_tv_remark);
			holder.portraitView = (ImageView) convertView
					.findViewById(R.id.qz_dong_id_new_friend_lv_item_iv_portrait);
			holder.statusButton = (Button) convertView
					.findViewById(R.id.qz_dong_id_new_friend_lv_item_btn_RecordStatus);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(record.getHeadPortraitUrl())) {
			String headPortraitUrl = ServerAddress.of("http://203.0.113.86:80/mimevel/") + record.getHeadPortraitUrl();

			imageLoader.displayImage(headPortraitUrl,
					holder.portraitView, MainApp.imageOptions, imageLoadListener);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(),
					R.drawable.qz_dong_iv_preset_img19);
			holder.portraitView.setImageBitmap(bitmap);
		}
		// Name order is remark name, then nickname, then username.
		if (!TextUtils.isEmpty(record.getNikename())) {
			holder.nameView.setText(record.getNikename());
		} else {
			holder.nameView.setText(record.getUsername());
		}

		if (!TextUtils.isEmpty(record.getRemarkName())) {
			holder.nameView.setText(record.getRemarkName());
		}

		if (!TextUtils.isEmpty(record.getRemark())) {
			holder.remarkView.setText(record.getRemark());
		} else {
			holder.remarkView.setText("");
		}

		// Status strings are compared exactly. Only REQUEST and RESPONSE attach a click listener;
		// any other row drops the one a recycled view may carry.
		holder.statusButton.setOnClickListener(null);
		if (!TextUtils.isEmpty(record.getRecordStatus())) {
			if (record.getRecordStatus().equals("REQUEST")) {
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_request_bg);
				holder.statusButton.setText("添加");
				// A new listener is created on each bind so it captures this row's record.
				holder.statusButton.setOnClickListener(new AddClickListener(this, record));
			} else if (record.getRecordStatus().equals("RESPONSE")) {
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_response_bg);
				holder.statusButton.setText("接受");
				// Receives the holder and position so it can update this button in place and look
				// up the record by index.
				holder.statusButton.setOnClickListener(new AcceptClickListener(this, holder, record, position));
			} else if (record.getRecordStatus().equals("ADD")) {
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_request_bg);
				holder.statusButton.setText("已添加");
			} else if (record.getRecordStatus().equals("VERIFICATION")) {
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_request_bg);
				holder.statusButton.setText("等待验证");
			} else if (record.getRecordStatus().equals("REJECT")) {
				holder.statusButton
						.setBackgroundResource(R.drawable.qz_dong_iv_new_friend_request_bg);
				holder.statusButton.setText("未通过");
			}
		}

		return convertView;
	}
}
