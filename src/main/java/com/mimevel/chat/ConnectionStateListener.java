/*
 * Reacts to XMPP connection events by broadcasting each state change to MainApp.messageListeners:
 * onDone(true) when connected, authenticated or reconnected, and onDone(false) when the connection
 * closes. On an error close it detaches the app's chat, roster and connection listeners and
 * releases the XmppManager connection. It then either schedules a ReconnectTask on its own timer
 * or, when the server reports a session conflict, logs the user out and returns to the splash
 * screen. The reconnect count and timer are shared with ReconnectTask, which advances the count
 * and reschedules itself, so the delay grows with consecutive failures.
 */
package com.mimevel.chat;

import android.content.Intent;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.activity.AboutUsActivity;
import com.mimevel.activity.AddBdBoxActivity;
import com.mimevel.activity.AddContactActivity;
import com.mimevel.activity.BDCipherActivity;
import com.mimevel.activity.BdCipherItemActivity;
import com.mimevel.activity.CheckBDCipherActivity;
import com.mimevel.activity.CompassActivity;
import com.mimevel.activity.ContactInfoActivity;
import com.mimevel.activity.ContactRemarkInfoActivity;
import com.mimevel.activity.CustomerInfoActivity;
import com.mimevel.activity.FeedbackActivity;
import com.mimevel.activity.GenerateBDCipherActivity;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.activity.MessageItemActivity;
import com.mimevel.activity.MyBdBoxActivity;
import com.mimevel.activity.MyInformationActivity;
import com.mimevel.activity.NewFriendActivity;
import com.mimevel.activity.NotificationActivity;
import com.mimevel.activity.PortraitSetActivity;
import com.mimevel.activity.PresetPortraitActivity;
import com.mimevel.activity.SearchUserInfoActivity;
import com.mimevel.activity.SelectFromGalleryActivity;
import com.mimevel.activity.SelectSendContactActivity;
import com.mimevel.activity.SelectSendPhoneContactsActivity;
import com.mimevel.activity.SelectSystemToneActivity;
import com.mimevel.activity.SettingActivity;
import com.mimevel.activity.SplashActivity;
import com.mimevel.bluetooth.ResultCallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

public class ConnectionStateListener implements ConnectionListener {

    /**
     * 连接异常断开后用于定时重连的计时器
     */
    Timer reconnectTimer = new Timer();
    /**
     * Consecutive failed reconnect attempts. ReconnectTask increments it after each retry and
     * resets it to zero once the connection is authenticated, and getReconnectDelay reads it to
     * pick the wait.
     */
    int reconnectAttempts = 0;

    /**
     * Returns the wait before the next retry in seconds, stepping up with reconnectAttempts: 0 to
     * 7 gives 10, 8 to 13 gives 60, 14 to 20 gives 300, and 21 or more gives 600. Callers multiply
     * by 1000 because Timer.schedule takes milliseconds, so with 9 attempts the next retry runs
     * after 60000 ms.
     */
    final int getReconnectDelay() {
        if (reconnectAttempts > 20)
            return 600;
        if (reconnectAttempts > 13)
            return 5 * 60;
        if (reconnectAttempts > 7)
            return 60;
        return 10;
    }

    /**
     * Notification that the connection was authenticated.
     *
     * @param connection the connection that was authenticated.
     * @param resumed    true if a previous session was resumed, false otherwise.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        System.out.println("进行Openfire服务端认证");
        //连接成功的回调
        for (ResultCallback callback : MainApp.messageListeners) {
            // Authentication is reported with the same onDone(true) as a bare connect, so
            // listeners can receive true twice for one login.
            callback.onDone(true);
        }

    }

    @Override
    public void connected(XMPPConnection connection) {
        System.out.println("进行Openfire服务端连接");
        //连接成功的回调
        for (ResultCallback callback : MainApp.messageListeners) {
            callback.onDone(true);
        }
    }

    @Override
    public void connectionClosed() {
        System.out.println("与Openfire服务端连接断开");
        // Calls disconnect on the manager before notifying, so callbacks run after that teardown.
        // No reconnect is scheduled for a normal close, unlike in connectionClosedOnError.
        XmppManager.getInstance().disconnect();

        //连接断开的回调
        for (ResultCallback callback : MainApp.messageListeners) {
            callback.onDone(false);
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        System.out.println("与Openfire服务端连接异常断开");
        System.out.println(e.getMessage());

        // A stream error with condition conflict means the server ended this session because the
        // same account opened another one, and that case logs out instead of retrying. Any other
        // exception type or stream error condition is handled as a drop to retry.
        boolean conflict = e instanceof XMPPException.StreamErrorException
                && ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict;

        // Listeners are detached from the old connection, chat manager, chat and roster before
        // release, so they are not left registered on objects being discarded. Each removal is
        // guarded because any of these MainApp fields may still be null.
        try {
            if (MainApp.connectionListener != null) {
                XmppManager.getInstance().getConnection().removeConnectionListener(MainApp.connectionListener);
            }
            if (MainApp.chatManager != null && MainApp.chatListener != null) {
                MainApp.chatManager.removeChatListener(MainApp.chatListener);
            }
            if (MainApp.servicerChat != null && MainApp.messageChatListener != null) {
                MainApp.servicerChat.removeMessageListener(MainApp.messageChatListener);
            }
            if (MainApp.roster != null) {
                MainApp.roster.removeRosterListener(MainApp.rosterListener);
                MainApp.roster.removeRosterLoadedListener(MainApp.rosterLoadedListener);
            }

            // release() runs before getConnection(), whose return value is not kept here.
            // chatInitialized is then cleared, so code reading it treats chat as not set up.
            XmppManager.getInstance().release();
            XmppManager.getInstance().getConnection();
            MainApp.chatInitialized = false;
        } catch (Exception excep) {
            excep.printStackTrace();
            // A failure anywhere in the teardown is reported to Bugly and swallowed, so the retry
            // or logout below still happens and listeners are still notified.
            CrashReport.postCatchedException(excep);
        }

        if (conflict == false) {
            // Schedules a one-shot ReconnectTask on the shared timer using the current attempt
            // count. The count only changes inside ReconnectTask, so a drop after that chain has
            // seen an authenticated connection (count back to 0) waits 10 seconds.
            reconnectTimer.schedule(new ReconnectTask(this), getReconnectDelay() * 1000);
        } else {
            System.out.println("************* 账号在其他地方登录 **************");
            // The stored credentials and the login and chat flags are cleared so the account is
            // treated as logged out.
            MainApp.getInstance().setUsername("");
            MainApp.getInstance().setPassword("");
            AppState.loggedIn = false;
            AppState.chatReady = false;

            // Every screen that keeps a static instance is finished, with MainTabActivity last,
            // and a null instance is skipped.
            if (AboutUsActivity.instance != null) {
                AboutUsActivity.instance.finish();
            }
            if (AddBdBoxActivity.instance != null) {
                AddBdBoxActivity.instance.finish();
            }
            if (AddContactActivity.instance != null) {
                AddContactActivity.instance.finish();
            }
            if (BDCipherActivity.instance != null) {
                BDCipherActivity.instance.finish();
            }
            if (BdCipherItemActivity.instance != null) {
                BdCipherItemActivity.instance.finish();
            }
            if (CheckBDCipherActivity.instance != null) {
                CheckBDCipherActivity.instance.finish();
            }
            if (CompassActivity.instance != null) {
                CompassActivity.instance.finish();
            }
            if (ContactInfoActivity.instance != null) {
                ContactInfoActivity.instance.finish();
            }
            if (ContactRemarkInfoActivity.instance != null) {
                ContactRemarkInfoActivity.instance.finish();
            }
            if (CustomerInfoActivity.instance != null) {
                CustomerInfoActivity.instance.finish();
            }
            if (FeedbackActivity.instance != null) {
                FeedbackActivity.instance.finish();
            }
            if (GenerateBDCipherActivity.instance != null) {
                GenerateBDCipherActivity.instance.finish();
            }
            if (MessageItemActivity.instance != null) {
                MessageItemActivity.instance.finish();
            }
            if (MyBdBoxActivity.instance != null) {
                MyBdBoxActivity.instance.finish();
            }
            if (MyInformationActivity.instance != null) {
                MyInformationActivity.instance.finish();
            }
            if (NewFriendActivity.instance != null) {
                NewFriendActivity.instance.finish();
            }
            if (NotificationActivity.instance != null) {
                NotificationActivity.instance.finish();
            }
            if (PortraitSetActivity.instance != null) {
                PortraitSetActivity.instance.finish();
            }
            if (PresetPortraitActivity.instance != null) {
                PresetPortraitActivity.instance.finish();
            }
            if (SearchUserInfoActivity.instance != null) {
                SearchUserInfoActivity.instance.finish();
            }
            if (SelectFromGalleryActivity.instance != null) {
                SelectFromGalleryActivity.instance.finish();
            }
            if (SelectSendContactActivity.instance != null) {
                SelectSendContactActivity.instance.finish();
            }
            if (SelectSendPhoneContactsActivity.instance != null) {
                SelectSendPhoneContactsActivity.instance.finish();
            }
            if (SelectSystemToneActivity.instance != null) {
                SelectSystemToneActivity.instance.finish();
            }
            if (SettingActivity.instance != null) {
                SettingActivity.instance.finish();
            }

            if (MainTabActivity.instance != null) {
                MainTabActivity.instance.finish();
            }
            // The splash screen is started with an error extra. Android requires
            // FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that is not an
            // Activity, and here the start goes through MainApp.
            Intent intent = new Intent(MainApp.getInstance(), SplashActivity.class);
            intent.putExtra("error", "占线");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(intent);
        }

        //连接断开的回调
        for (ResultCallback callback : MainApp.messageListeners) {
            // Listeners get onDone(false) on both the retry path and the conflict path, after the
            // teardown above.
            callback.onDone(false);
        }

    }

    @Override
    public void reconnectingIn(int seconds) {
        // This only logs. Neither this method nor reconnectionFailed changes reconnectAttempts or
        // the timer-driven ReconnectTask chain.
        System.out.println("正在重新连接Openfire服务端");

    }

    @Override
    public void reconnectionFailed(Exception e) {
        System.out.println("重新连接Openfire服务端失败");
    }

    @Override
    public void reconnectionSuccessful() {
        System.out.println("重新连接Openfire服务端成功");

        //重新连接成功的回调
        for (ResultCallback callback : MainApp.messageListeners) {
            // A reconnect reported here is announced like a first connect but does not reset
            // reconnectAttempts; only ReconnectTask does that.
            callback.onDone(true);
        }
    }

}
