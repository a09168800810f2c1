/*
 * Runnable that shows a short toast with the given message, using the activity's context at the
 * time it runs.
 */
package com.mimevel.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final BaseActivity activity;
    final String message;

    ToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
