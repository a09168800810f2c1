/*
 * Sends the user's reply to a friend request, or a friend removal, to the server, and then updates
 * local state to match. doInBackground passes all request fields to the engine and returns the raw
 * JSON or null. On an OK reply, onPostExecute broadcasts an available presence over XMPP, updates
 * or deletes the stored request record by action, and resynchronises contacts. For an accepted
 * subscription it also saves the incoming message. On a non-OK reply the record is marked as
 * answered. Either way listeners then get onRetry.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.chat.XmppManager;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.jivesoftware.smack.packet.Presence;

/**
 * 异步任务：响应添加好友请求、删除好友
 */
class ResponseAddFriendTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String targetUsername;
    private final String isAccept;
    private final String action;
    private final String msgUuid;
    private final AddRequestRecord record;

    ResponseAddFriendTask(MainApp app, String username, String password, String targetUsername, String isAccept, String action, String msgUuid, AddRequestRecord record) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.targetUsername = targetUsername;
        this.isAccept = isAccept;
        this.action = action;
        this.msgUuid = msgUuid;
        this.record = record;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            // isAccept and msgUuid are forwarded unchanged; this class does not read them itself.
            resultStr = userEngine.responseAddFriend(username, password, targetUsername, isAccept, action, msgUuid);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        if (resultStr != null) {
            try {
                CommonResult result = new Gson().fromJson(resultStr, CommonResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    Presence presence = new Presence(Presence.Type.available);
                    XmppManager.getInstance().getConnection().sendStanza(presence);
                    // "ASK_SUBSCRIBE" marks the record "ADD", "ASK_UNSUBSCRIBE" deletes it, and
                    // any other action leaves the record as it is.
                    if (action.equals("ASK_SUBSCRIBE")) {
                        record.setRecordStatus("ADD");
                        AddRequestRecordDao.getInstance().update(record);
                    } else if (action.equals("ASK_UNSUBSCRIBE")) {
                        AddRequestRecordDao.getInstance().delete(record);
                    }
                    // This waits 500 ms on the main thread before syncContacts runs.
                    Thread.sleep(500);
                    // The page size of "999" is passed as one page so that a single sync call
                    // covers the whole contact list; credentials come from the singleton, not this
                    // task's fields.
                    app.syncContacts(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), "1", "999");
                    if (action.equals("ASK_SUBSCRIBE")) {
                        // The incoming message is saved only for an accepted subscription, and
                        // only after the sync call returns.
                        app.saveIncomingMessage(targetUsername, record);
                    }
                } else {
                    // On any non-OK status the record is kept and marked "RESPONSE" instead of
                    // being removed.
                    record.setRecordStatus("RESPONSE");
                    AddRequestRecordDao.getInstance().update(record);
                    System.out.println(result.getMessage());
                }
                // onRetry fires for both OK and non-OK replies, but not when the reply is null or
                // an exception is thrown earlier in the try.
                for (ResultCallback callback : MainApp.messageListeners) {
                    callback.onRetry();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
