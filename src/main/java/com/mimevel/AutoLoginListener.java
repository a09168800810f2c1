/*
 * Logs into the chat server as soon as the XMPP connection reports it is up, using the credentials
 * saved in MainApp's preferences.
 */
package com.mimevel;

import android.text.TextUtils;

import com.mimevel.chat.ConnectListener;
import com.mimevel.chat.XmppManager;

class AutoLoginListener implements ConnectListener {
    final MainApp app;

    AutoLoginListener(MainApp app) {
        this.app = app;
    }

    @Override
    public void onConnected() {
        String username = MainApp.getInstance().getUsername();
        String password = MainApp.getInstance().getPassword();
        // Both getters default to an empty string when nothing is saved, so nothing happens here
        // until setUsername and setPassword have stored a real account.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            try {
                System.out.println("进行登陆username:" + username);
                // 先注册监听再登录：登录后服务端即推送离线消息和认证回调
                app.initChat();
                XmppManager.getInstance().getConnection().login(username, password, "lxt");
            } catch (Exception xee) {
                xee.printStackTrace();
            }
        }
    }
}
