/*
 * Lets the back key on the upload progress dialog close the dialog and cancel the running upload
 * task.
 */
package com.mimevel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GalleryKeyListener
    implements android.content.DialogInterface.OnKeyListener
{


    GalleryKeyListener(SelectFromGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Back key released: close the dialog and abort the upload
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            if(activity.uploadTask != null)
                activity.uploadTask.cancel(true);
        }
        // Returning true for every key consumes all key events, so the dialog's default back
        // handling never runs. It is cancelled only through the branch above, on key release.
        return true;
    }

    final SelectFromGalleryActivity activity;
}
