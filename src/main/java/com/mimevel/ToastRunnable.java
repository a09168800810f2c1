/*
 * Shows the given text as a short Toast using the application context; MainApp.showToast posts it
 * to the main-thread handler.
 */
package com.mimevel;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final MainApp app;

    ToastRunnable(MainApp app, String text) {
        this.app = app;
        this.text = text;
    }

    final String text;
    public void run() {
        Toast.makeText(MainApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
