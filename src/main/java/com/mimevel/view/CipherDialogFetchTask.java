/*
 * Runs BdCipherEngine.getBdCipher with the captured credentials and cipher code on a worker
 * thread. It then parses the JSON reply into a BdCipherResult on the UI thread and switches the
 * dialog's loading, success and failed layouts. The two AsyncTask callbacks only delegate to the
 * named methods.
 */
package com.mimevel.view;

import android.os.AsyncTask;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Fetches a cipher in the background and updates the dialog on the UI thread.
 */
class CipherDialogFetchTask extends AsyncTask<Void,Void,String> {
    final BdCipherDialog dialog;
    final String username;
    final String password;
    final String cipherCode;

    CipherDialogFetchTask(BdCipherDialog dialog, String username, String password, String cipherCode) {
        this.dialog = dialog;
        this.username = username;
        this.password = password;
        this.cipherCode = cipherCode;
    }

    protected String fetchCipherInBackground(Void... params) {
        // The engine is looked up on each run through EngineFactory. This call blocks, so it must
        // stay in doInBackground.
        BdCipherEngine engine = EngineFactory.getImpl(BdCipherEngine.class);
        return engine.getBdCipher(username, password, cipherCode);
    }

    protected void handleCipherResult(String result) {
        // A null response leaves the dialog on its loading layout.
        if (result != null) {
            try {
                Gson gson = new Gson();
                // A new Gson is built per result. Malformed JSON throws and is caught below, which
                // leaves the loading layout showing.
                BdCipherResult cipherResult = gson.fromJson(result, BdCipherResult.class);
                // On a failure status the server message is shown, then the dialog is cancelled,
                // so the failure layout is seen briefly if at all. The same message is also
                // toasted.
                if (cipherResult.getStatus() == ResultStatus.OK) {
                    // On success the result is stored on the dialog and its views are filled; then
                    // only the success layout is shown.
                    dialog.cipherInfo = cipherResult.getResult();
                    dialog.fillViews();
                    dialog.loadingLayout.setVisibility(View.GONE);
                    dialog.successLayout.setVisibility(View.VISIBLE);
                    dialog.failedLayout.setVisibility(View.GONE);
                } else {
                    dialog.loadingLayout.setVisibility(View.GONE);
                    dialog.successLayout.setVisibility(View.GONE);
                    dialog.loadFailedView.setText(cipherResult.getMessage()+"...");
                    dialog.failedLayout.setVisibility(View.VISIBLE);
                    dialog.cancel();
                    MainApp.getInstance().showToast(cipherResult.getMessage()+"...");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse and view errors are printed and sent to the crash reporter, but nothing is
                // shown to the user.
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchCipherInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, so the dialog's views may be touched here.
        handleCipherResult(result);
    }
}
