/*
 * Uploads a gallery picture as the user's portrait. doInBackground checks that BitmapLoader can
 * load the configured image, waits two seconds, then sends the file at imagePath through
 * UserEngine.uploadPortrait. onPostExecute closes the activity's progress dialog. When the reply
 * parses to an OK status, it returns result code 2 and finishes the screen. Every failure path,
 * from cancellation to network or parse errors, ends as a null or ignored result rather than an
 * exception on the UI thread.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.BitmapLoader;
import com.mimevel.util.EngineFactory;
import com.mimevel.util.ImageConfig;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Compresses the chosen image and uploads it as the user's portrait.
 */
class GalleryPortraitUploadTask extends AsyncTask
{

    GalleryPortraitUploadTask(SelectFromGalleryActivity activity, ImageConfig config, String account, String password, String imagePath)
    {
        this.activity = activity;
        this.config = config;
        this.account = account;
        this.password = password;
        this.imagePath = imagePath;
    }

    /**
     * Declared varargs but called with no arguments, since everything it needs was captured in the
     * constructor.
     */
    protected String upload(Void... params)
    {
        String result = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try
        {
            // A task cancelled before this point skips both the decode and the upload, and yields
            // null.
            if(isCancelled())
            {
                result = null;
            } else
            {
                // No picture to send: the file at imagePath would be an earlier portrait.
                if((new BitmapLoader()).loadBitmap(activity.getBaseContext(), config) == null)
                    return null;
                // cancel(true) interrupts this sleep. The InterruptedException is caught below,
                // and the result becomes null.
                Thread.sleep(2000L);
                result = userEngine.uploadPortrait(account, password, imagePath);
            }
        }
        catch(Exception e)
        {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected void handleResult(String result)
    {
        // The dialog is closed for every result, including null and cancelled ones.
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
        // A result is applied only if the activity's uploadTask reports that it is not cancelled.
        // A null result skips parsing entirely.
        if(result != null && !activity.uploadTask.isCancelled())
        {
            try
            {
                CommonResult commonResult = (new Gson()).fromJson(result, CommonResult.class);
                if(commonResult.getStatus() == ResultStatus.OK)
                {
                    // Result code 2 returns resultIntent with its imageType and url extras. User
                    // info is then reloaded with the stored credentials, not with the ones used
                    // for the upload.
                    activity.setResult(2, activity.resultIntent);
                    activity.finish();
                    MainApp.getInstance().loadUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), false);
                } else
                {
                    // A non-OK status is only printed; the user sees no message.
                    System.out.println(commonResult.getMessage());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Raw AsyncTask signature: the Object arguments are ignored, and the String from upload is
     * passed on as an Object.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return upload();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // The cast always succeeds, because doInBackground only returns a String or null.
        handleResult((String)obj);
    }

    /**
     * Set once in the constructor. These fields are final, so each upload needs a new task.
     */
    final SelectFromGalleryActivity activity;
    final ImageConfig config;
    final String account;
    final String password;
    final String imagePath;
}
