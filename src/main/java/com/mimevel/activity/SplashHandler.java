/*
 * Handler for SplashActivity that sends message what 1000 to goToMain and 1001 to goToGuide,
 * ignoring any other code.
 */
package com.mimevel.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                splashActivity.goToMain();
                break;
            case 1001:
                splashActivity.goToGuide();
                break;
            default:
                break;
        }
        // The base handleMessage still runs after the routing above.
        super.handleMessage(message);
    }
}
