/*
 * Deletes a contact on the server in the background and applies the outcome on the main thread.
 * doInBackground delegates to deleteContact, and onPostExecute passes the JSON reply to
 * handleDeleteResult. On an OK status, the user's available presence is sent again over the XMPP
 * connection, ContactInfoActivity is finished and contacts are synced again. Any other status
 * shows the server's message.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.chat.XmppManager;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.jivesoftware.smack.packet.Presence;

class DeleteContactTask extends AsyncTask<Void, Void, String> {
    final ContactInfoActivity activity;
    final String userName;
    final String password;
    final String contactId;

    DeleteContactTask(ContactInfoActivity activity, String userName, String password, String contactId) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.contactId = contactId;
    }

    /**
     * Any exception from the engine is reported and turned into a null response.
     * handleDeleteResult treats null as nothing to do, so a failed request shows no message.
     */
    protected String deleteContact(Void... voids) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        String response = null;
        try {
            response = userEngine.deleteUserContact(userName, password, contactId);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return response;
    }

    protected void handleDeleteResult(String response) {
        if (null == response) {
            return;
        }
        try {
            // A reply that is not valid CommonResult JSON ends in the catch below, and so does a
            // failing XMPP send. Because the presence is sent first, a send failure also skips
            // finish and the sync.
            CommonResult result = new Gson().fromJson(response, CommonResult.class);
            if (result.getStatus() == ResultStatus.OK) {
                // 重新广播在线状态
                Presence presence = new Presence(Presence.Type.available);
                XmppManager.getInstance().getConnection().sendStanza(presence);
                // The screen finishes before syncContacts runs, which is called with the fixed
                // arguments "1" and "999".
                activity.finish();
                MainApp.getInstance().syncContacts(MainApp.getInstance().getUsername(),
                        MainApp.getInstance().getPassword(), "1", "999");
            } else {
                MainApp.getInstance().showToast(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected String doInBackground(Void[] params) {
        return deleteContact(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleDeleteResult(response);
    }
}
