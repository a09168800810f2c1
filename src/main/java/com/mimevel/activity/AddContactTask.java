/*
 * Sends an add-contact request on a background thread and handles the server's reply on the main
 * thread. The call order is onPreExecute, which shows the activity's progress dialog, then
 * doInBackground and upload, then onPostExecute and handleResult. On an OK status it stores or
 * updates a pending request record in the VERIFICATION state, sends an available presence over
 * XMPP, calls onRetry on every registered message listener, and finishes the activity with a
 * "result" extra. Any other status only shows the server's message.
 */
package com.mimevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.chat.XmppManager;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.jivesoftware.smack.packet.Presence;

import java.util.Iterator;

class AddContactTask extends AsyncTask
{

    AddContactTask(SearchUserInfoActivity activity, String account, String password, String remarkName, String nickname, String username, String remark)
    {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.remarkName = remarkName;
        this.nickname = nickname;
        this.username = username;
        this.remark = remark;
    }

    protected String upload(Void... params)
    {
        // Runs on the worker thread through doInBackground. The six values given to the
        // constructor after the activity are passed unchanged to UserEngine, and the raw response
        // string is returned for handleResult to parse.
        return EngineFactory.getImpl(UserEngine.class).addUserContact(account, password, remarkName, nickname, username, remark);
    }

    protected void handleResult(String result)
    {
        // The progress dialog is cancelled whether or not a response arrives; a null result
        // (no answer from the server) shows the network notice.
        if(activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
        if(result != null)
        {
            try
            {
                CommonResult commonResult = (new Gson()).fromJson(result, CommonResult.class);
                if(commonResult.getStatus() == ResultStatus.OK)
                {
                    // Looking the record up by username first means a repeated request reuses one
                    // record instead of saving a duplicate. In the update branch only the status
                    // changes, so an existing record keeps its earlier remark.
                    AddRequestRecord record = AddRequestRecordDao.getInstance().findByUsername(username);
                    if(record == null)
                    {
                        AddRequestRecord requestRecord = new AddRequestRecord();
                        // A new record is owned by the currently logged-in user, taken from
                        // MainApp.
                        requestRecord.setAdmin(MainApp.getInstance().getUsername());
                        requestRecord.setUsername(username);
                        requestRecord.setRemark(remark);
                        requestRecord.setRecordStatus("VERIFICATION");
                        AddRequestRecordDao.getInstance().save(requestRecord);
                    } else
                    {
                        record.setRecordStatus("VERIFICATION");
                        AddRequestRecordDao.getInstance().update(record);
                    }
                    // The presence is sent only after the request record is saved or updated.
                    Presence presence = new Presence(Presence.Type.available);
                    XmppManager.getInstance().getConnection().sendStanza(presence);
                    ResultCallback callback;
                    // The loop body fetches the next listener and the update clause then calls
                    // onRetry on it, so each listener in MainApp.messageListeners is notified
                    // once, in iteration order.
                    for(Iterator iterator = MainApp.messageListeners.iterator(); iterator.hasNext(); callback.onRetry())
                        callback = (ResultCallback)iterator.next();

                    activity.toastOnUi(commonResult.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    // The result code is RESULT_CANCELED, so the caller must read the
                    // "result" extra to detect success.
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                } else
                {
                    activity.toastOnUi(commonResult.getMessage());
                }
            }
            catch(Exception e)
            {
                // Any failure in parsing, the DAO or the XMPP send lands here. It is logged and
                // sent to the crash reporter, no toast is shown, and the activity stays open,
                // although the dialog was already cancelled.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else
        {
            activity.toastOnUi(activity.getString(R.string.qz_dong_string_main_network_unavailable));
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // Because the raw AsyncTask type is used, the Object[] argument is ignored and upload gets
        // empty varargs.
        return upload();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // The raw AsyncTask passes the result as Object, so it is cast back to the String that
        // upload returned.
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before the worker starts. handleResult later cancels this dialog.
        activity.progressDialog.show();
    }

    /**
     * Every field is final and set once in the constructor, and all of them are read after the
     * background call finishes.
     */
    final SearchUserInfoActivity activity;
    final String account;
    final String password;
    final String remarkName;
    final String nickname;
    final String username;
    final String remark;
}
