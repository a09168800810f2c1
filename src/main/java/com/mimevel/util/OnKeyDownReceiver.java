/*
 * Sets AppState.appInBackground to true when the Home key or the recent-apps key closes the system
 * dialogs, or when the screen turns off. Nothing here sets it back to false. getInstance must be
 * called before register, because register uses the static instance and Activity.
 */
package com.mimevel.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.mimevel.AppState;

/*
 * 监听应用的状态
 */
public class OnKeyDownReceiver extends BroadcastReceiver {

    private static OnKeyDownReceiver instance;
    private static Activity activity;

    private OnKeyDownReceiver(Activity activity){
        this.activity = activity;
    }

    /**
     * Only the first Activity is kept: later calls return the existing receiver and do not replace
     * the stored Activity.
     */
    public static OnKeyDownReceiver getInstance(Activity activity){

        if(instance == null){
            synchronized (OnKeyDownReceiver.class){
                if(instance == null){
                    instance = new OnKeyDownReceiver(activity);
                }
            }
        }

        return instance;
    }

    public static void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        activity.registerReceiver(instance, filter);
    }

    public static void unregister(){
        if(instance != null){
            try {
                activity.unregisterReceiver(instance);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        instance = this;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Only the reasons "homekey" and "recentapps" count; any other reason, or none, leaves
            // the flag as it is.
            String reason = intent.getStringExtra("reason");
            if (TextUtils.equals(reason, "homekey")) {
                //home
                AppState.appInBackground = true;
            } else if (TextUtils.equals(reason, "recentapps")) {
                //recent home
                AppState.appInBackground = true;
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            AppState.appInBackground = true;
        }
    }
}
