/*
 * Downloads the user's contact list from the server and merges it into the local contact table.
 * doInBackground fetches one page with the given page number and size and returns the raw JSON or
 * null. onPostExecute first clears the app's sync-in-progress flag. It then updates or inserts
 * each remote contact matched by phone, stamps each one with a single timestamp, and deletes local
 * rows whose stamp is older. Listeners get onLoadStart only after that cleanup has run.
 */
package com.mimevel;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.ContactDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.AllUserContactResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.Contact;
import com.mimevel.util.EngineFactory;
import com.valledex.util.PropertyCopier;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.List;

/**
 * 异步任务：同步联系人列表
 */
class ContactSyncTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String pageNum;
    private final String pageSize;

    ContactSyncTask(MainApp app, String username, String password, String pageNum, String pageSize) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            // The "SUB_BOTH" constant is passed through unchanged as the fifth engine argument.
            resultStr = userEngine.getAllUserContact(username, password, pageNum, pageSize, "SUB_BOTH");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        // The flag is cleared before any result check, so a failed or empty reply still allows the
        // next sync to start.
        app.contactSyncInProgress = false;
        if (resultStr != null) {
            try {
                AllUserContactResult result = new Gson().fromJson(resultStr, AllUserContactResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    List<Contact> contacts = result.getResult();
                    // A null list skips both the merge and the cleanup, so local contacts are kept;
                    // an empty list removes them all.
                    if (contacts != null) {
                        // One timestamp is taken for the whole run, so every contact written here
                        // carries the same value that the cleanup query below compares against.
                        long updatedTime = Calendar.getInstance().getTimeInMillis();
                        for (Contact contact : contacts) {
                            // Entries whose phone is "servicer" are neither written nor stamped in
                            // this run.
                            if (contact.getPhone().equals("servicer")) continue;
                            // Contacts are matched by phone only, so a remote contact with a known
                            // phone updates that row instead of creating a new one.
                            Contact local = ContactDao.getInstance().findByPhone(contact.getPhone());
                            if (local != null) {
                                // The local row id is saved before the copy and restored after it,
                                // so the update targets the existing row even though the copy may
                                // replace the id.
                                long id = local.getId();
                                PropertyCopier.copyProperties(local, contact, true);
                                local.setId(id);
                                // Sort letter precedence is remark name, then nickname, then
                                // phone; a contact with nickname "Ann" and remark "Boss" sorts by
                                // "Boss".
                                if (!TextUtils.isEmpty(contact.getNickname())) {
                                    local.setSortLetter(contact.getNickname());
                                } else {
                                    local.setSortLetter(contact.getPhone());
                                }
                                if (!TextUtils.isEmpty(contact.getRemarkName())) {
                                    local.setSortLetter(contact.getRemarkName());
                                }
                                // Only the exact value "ONLINE" gives 在线; any other value gives
                                // 离线, and a null status throws, which ends the loop and skips the
                                // cleanup and listener calls.
                                if (contact.getLineStatus().equals("ONLINE")) {
                                    local.setLineStatus("在线");
                                } else {
                                    local.setLineStatus("离线");
                                }
                                local.setLastUpdateTime(String.valueOf(updatedTime));
                                ContactDao.getInstance().update(local);
                            } else {
                                if (!TextUtils.isEmpty(contact.getNickname())) {
                                    contact.setSortLetter(contact.getNickname());
                                } else {
                                    contact.setSortLetter(contact.getPhone());
                                }
                                if (!TextUtils.isEmpty(contact.getRemarkName())) {
                                    contact.setSortLetter(contact.getRemarkName());
                                }
                                if (contact.getLineStatus().equals("ONLINE")) {
                                    contact.setLineStatus("在线");
                                } else {
                                    contact.setLineStatus("离线");
                                }
                                // New rows are tagged with the current user as admin; updated rows
                                // keep what the property copy leaves.
                                contact.setAdmin(MainApp.getInstance().getUsername());
                                contact.setLastUpdateTime(String.valueOf(updatedTime));
                                ContactDao.getInstance().save(contact);
                            }
                        }
                        // Contacts not touched in this sync are removed
                        List<Contact> list = ContactDao.getInstance().findUpdatedBefore(String.valueOf(updatedTime));
                        // Rows returned by the stamp query are deleted one by one; a null or empty
                        // result deletes nothing.
                        if (list != null && list.size() > 0) {
                            for (Contact contact : list) {
                                ContactDao.getInstance().delete(contact);
                            }
                        }
                        for (ResultCallback callback : MainApp.messageListeners) {
                            callback.onLoadStart();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
