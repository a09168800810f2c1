/*
 * Long-pressing a new-friend record opens a confirm dialog. Its callback,
 * NewFriendDeleteDialogCallback, gets this listener, the record and the dialog, so it can delete
 * the record, refresh the activity and close the dialog.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mimevel.R;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.view.SimpleProgressDialog;

/**
 * 新朋友记录长按事件监听器
 * 
 * @see AdapterView.OnItemLongClickListener
 */
class NewFriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	NewFriendActivity activity;

	NewFriendItemLongClickListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final AddRequestRecord record = activity.adapter.getRecord(position);

		final SimpleProgressDialog dialog = new SimpleProgressDialog(activity.getActivity());

		dialog.setTitle("删除新朋友记录");
		dialog.setMessage("是否确认新朋友记录？", 0);
		dialog.setConfirmButton("确定", R.color.black, 0);
		dialog.setCancelButton("取消", R.color.green);

		dialog.setListener(new NewFriendDeleteDialogCallback(this, record, dialog));
		dialog.show();

		// Returning true consumes the long press, so the list does not also deliver it as a normal
		// item click.
		return true;
	}
}
