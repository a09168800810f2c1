/*
 * Looks up a copied cipher code with the user's credentials. doInBackground calls
 * BdCipherEngine.getBdCipher off the UI thread, and onPostExecute parses the JSON reply into
 * BdCipherResult with Gson. On an OK status the server message is shown as a toast, and a
 * BdCipherDialog for the code opens when the result names a different user. Parse errors and
 * missing fields are caught, printed and sent to Bugly instead of crashing the UI thread.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.util.EngineFactory;
import com.mimevel.view.BdCipherDialog;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Fetches on a background thread and shows the result on the UI thread.
 */
class CopiedCipherLookupTask extends AsyncTask<Void, Integer, String> {
    final MessageItemActivity activity;
    final String username;
    final String password;
    /**
     * The code being looked up. It is sent to the server and also handed to BdCipherDialog.
     */
    final String cipherCode;

    CopiedCipherLookupTask(MessageItemActivity activity, String username, String password, String cipherCode) {
        super();
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.cipherCode = cipherCode;
    }

    /**
     * 解码线程
     */
    protected String fetchBdCipher(Void... params) {
        // Runs inside doInBackground, so the network call stays off the main thread.
        BdCipherEngine cipherEngine = EngineFactory.getImpl(BdCipherEngine.class);
        return cipherEngine.getBdCipher(username, password, cipherCode);
    }

    /**
     * 显示解码信息
     */
    protected void showResult(String response) {
        // A null response is dropped with no feedback.
        if (response != null) {
            try {
                BdCipherResult bdCipherResult = new Gson().fromJson(response, BdCipherResult.class);
                // Any status other than OK shows nothing.
                if (bdCipherResult.getStatus() == ResultStatus.OK) {
                    MainApp.getInstance().showToast(bdCipherResult.getMessage());
                    // The dialog appears only when the cipher's owner is someone other than the
                    // signed-in user.
                    if (!bdCipherResult.getResult().getUsername().equals(MainApp.getInstance().getUsername())) {
                        BdCipherDialog dialog = new BdCipherDialog(activity.getActivity(), cipherCode);
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        return fetchBdCipher(params);
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the UI thread, which lets showResult show toasts and dialogs.
        showResult(response);
    }
}
