/*
 * Handles the confirm and cancel buttons of ContactInfoActivity's delete-contact dialog.
 * Confirming with a network connection starts the server delete through requestContactDelete, then
 * removes the contact's rows from the message, add-request, recent-contact and cipher tables by
 * phone number, and finally closes the dialog. Without a network, only a toast is shown and the
 * dialog stays open.
 */
package com.mimevel.activity;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.view.ActionDialogCallback;
import com.mimevel.view.SimpleProgressDialog;
import com.valledex.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

class DeleteContactCallback extends ActionDialogCallback {
    final ContactInfoActivity activity;
    final SimpleProgressDialog dialog;

    DeleteContactCallback(ContactInfoActivity activity, SimpleProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if (NetworkUtil.isNetworkAvailable(activity.getActivity())) {
            try {
                // No return value of requestContactDelete is checked; the four local deletes run
                // as soon as it returns. The contact's phone number is the key for all of them,
                // including AddRequestRecordDao.deleteByUsername.
                activity.requestContactDelete(MainApp.getInstance().getUsername(),
                        MainApp.getInstance().getPassword(), activity.contact.getPhone());
                //删除UserMessage表中与该用户相关的所有记录
                UserMessageDao.getInstance().deleteByNumber(activity.contact.getPhone());
                //删除AddRequestRecord表联系人相关的记录
                AddRequestRecordDao.getInstance().deleteByUsername(activity.contact.getPhone());
                //删除RecentContact表中该联系人的相关记录
                RecentContactDao.getInstance().deleteByPhone(activity.contact.getPhone());
                //删除该联系人的北斗暗号
                BdCipherInfoDao.getInstance().deleteByNumber(activity.contact.getPhone());
                // This line runs only when every step above succeeded; an exception skips it, so
                // the dialog stays open after a failure.
                onCancel();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else {
            activity.toastOnUi(activity.getString(R.string.qz_dong_string_main_network_unavailable));
        }
    }

    @Override
    public void onCancel() {
        dialog.cancel();
    }
}
