/*
 * Saves a contact's remark name and description on the server in the background. On success, the
 * main thread copies the change into the local ContactDao record, notifies
 * MainApp.messageListeners and closes ContactRemarkInfoActivity. doInBackground calls editContact,
 * and onPostExecute passes its JSON reply to handleEditResult.
 */
package com.mimevel.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.ContactDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.Contact;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

class EditContactTask extends AsyncTask<Void, Void, String> {
    final ContactRemarkInfoActivity activity;
    final String userName;
    final String password;
    final String contactId;
    final String remarkName;
    final String remarkDescription;

    EditContactTask(ContactRemarkInfoActivity activity, String userName, String password, String contactId, String remarkName, String remarkDescription) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.contactId = contactId;
        this.remarkName = remarkName;
        this.remarkDescription = remarkDescription;
    }

    protected String editContact(Void... voids) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        return userEngine.editUserContact(userName, password, contactId, remarkName, remarkDescription);
    }

    protected void handleEditResult(String response) {
        // A null reply is dropped silently: no toast is shown and the screen stays open.
        if (null == response) {
            return;
        }
        try {
            CommonResult result = new Gson().fromJson(response, CommonResult.class);
            if (result.getStatus() == ResultStatus.OK) {
                MainApp.getInstance().showToast("更新成功！");
                // contactId serves as the phone number for the local lookup; if no stored contact
                // has it, only the server copy changes.
                Contact contact = ContactDao.getInstance().findByPhone(contactId);
                if (contact != null) {
                    contact.setRemarkName(remarkName);
                    contact.setRemarkDescription(remarkDescription);
                    ContactDao.getInstance().update(contact);
                }

                // Every callback registered in MainApp.messageListeners gets onLoadStart, and only
                // after the local record has been updated.
                for (ResultCallback resultListener : MainApp.messageListeners) {
                    resultListener.onLoadStart();
                }
                // Returns RESULT_CANCELED to the caller before finishing.
                activity.setResult(Activity.RESULT_CANCELED);
                // 关闭当前页面
                activity.finish();
            } else if (result.getStatus() == ResultStatus.NOT_EXIST) {
                // NOT_EXIST gets a fixed wrong-username-or-password toast, and FAILED shows the
                // server's message. Any other status does nothing and leaves the screen open.
                MainApp.getInstance().showToast("用户名或密码错误！");
            } else if (result.getStatus() == ResultStatus.FAILED) {
                MainApp.getInstance().showToast(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected String doInBackground(Void[] params) {
        return editContact(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleEditResult(s);
    }
}
