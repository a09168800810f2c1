/*
 * Answers the confirm dialog raised by NewFriendItemLongClickListener for one friend-request
 * record. Confirming deletes that record, reloads the new-friend screen and closes the dialog,
 * while cancelling only closes it.
 */
package com.mimevel.activity;

import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.view.ActionDialogCallback;
import com.mimevel.view.SimpleProgressDialog;

class NewFriendDeleteDialogCallback extends ActionDialogCallback {

	NewFriendItemLongClickListener clickListener;
	AddRequestRecord record;
	SimpleProgressDialog dialog;

	NewFriendDeleteDialogCallback(NewFriendItemLongClickListener clickListener, AddRequestRecord record,
			SimpleProgressDialog dialog) {
		this.clickListener = clickListener;
		this.record = record;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// The record is deleted before refreshData, so the reload no longer includes it.
		AddRequestRecordDao.getInstance().delete(record);
		this.clickListener.activity.refreshData();
		
		this.onCancel();
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}
}
