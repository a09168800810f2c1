/*
 * Keeps one receiver for connectivity broadcasts and remembers online or offline in the shared
 * static connected flag. On each change it notifies every listener in MainApp.messageListeners. An
 * offline change sends onLoadStart and then onDone(false). An online change sends onDone(true),
 * first reconnecting XMPP when a connection exists but is not authenticated. getInstance must be
 * called with an Activity before register, because register uses the stored Activity.
 */
package com.mimevel.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mimevel.MainApp;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.chat.XmppManager;
import com.valledex.util.NetworkUtil;

/*
 * 获得网络状况变化的广播的接收者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static NetworkChangeReceiver instance;
    private static Activity activity;
    /**
     * Starts false, so the first broadcast that finds the network available counts as going online
     * and notifies the listeners.
     */
    private static Boolean connected = false;

    private NetworkChangeReceiver(Activity activity){
        this.activity = activity;
    }

    public static NetworkChangeReceiver getInstance(Activity activity){


        if(instance == null){
            synchronized (NetworkChangeReceiver.class){
                if(instance == null){
                    instance = new NetworkChangeReceiver(activity);
                }
            }
        }
        // The latest Activity registers and unregisters, so a destroyed one is not kept.
        NetworkChangeReceiver.activity = activity;

        return instance;
    }

    public static void register(){
        // register passes the stored Activity, so if getInstance was never called with one,
        // activity is still null here.
        NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance(activity);
        //注册监听网络实状况的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.gzcpc.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(receiver, filter);
    }

    public static void unregister(){
        if(instance != null){
            try {
                // Android throws when the receiver is not registered with this Activity; that case
                // is caught and only printed.
                activity.unregisterReceiver(instance);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whichever object the system delivers to becomes the shared instance.
        instance = this;
        if(intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)
                ||intent.getAction().equalsIgnoreCase("android.gzcpc.conn.CONNECTIVITY_CHANGE")){
             // Nothing happens unless the state actually changes, so repeated broadcasts with the
             // same availability notify no one.
             if(!NetworkUtil.isNetworkAvailable(context) && connected){
                connected = false;
                System.out.println("NetworkChangeReceiver ：网络离线");
                // Two separate passes make every listener get onLoadStart before any listener gets
                // onDone.
                for (ResultCallback messageListener : MainApp.messageListeners) {
                    messageListener.onLoadStart();
                }
                for (ResultCallback messageListener : MainApp.messageListeners) {
                    messageListener.onDone(connected);
                }
            } else if(NetworkUtil.isNetworkAvailable(context) && !connected){
                connected = true;
                System.out.println("NetworkChangeReceiver ：网络在线");
                 // Reconnects only when a connection object exists and is not authenticated. With
                 // no connection object nothing is started here.
                 if(XmppManager.getInstance().getConnection() != null
                         && !XmppManager.getInstance().getConnection().isAuthenticated()) {
                     XmppManager.getInstance().getConnection();
                     XmppManager.getInstance().connect();
                 }
                for (ResultCallback messageListener : MainApp.messageListeners) {
                    messageListener.onDone(connected);
                }
            }
        }
    }
}
