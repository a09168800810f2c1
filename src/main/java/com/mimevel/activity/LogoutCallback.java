/*
 * Handles the logout confirmation dialog. Confirming clears the stored credentials and detaches
 * the XMPP connection, chat, message and roster listeners held in MainApp. It then releases the
 * XMPP manager, resets the login flags and finishes SettingActivity with result code 1. Cancelling
 * only closes the dialog.
 */
package com.mimevel.activity;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.chat.XmppManager;
import com.mimevel.view.ActionDialogCallback;

class LogoutCallback extends ActionDialogCallback
{

    LogoutCallback(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        // Credentials are cleared before the teardown, so they are gone even if the teardown
        // throws.
        MainApp.getInstance().setUsername("");
        MainApp.getInstance().setPassword("");
        activity.logoutDialog.cancel();
        try
        {
            if(MainApp.connectionListener != null)
                XmppManager.getInstance().getConnection().removeConnectionListener(MainApp.connectionListener);
            // Each removal runs only when its MainApp objects are set, so a partly initialized
            // chat session can still be torn down.
            if(MainApp.chatManager != null && MainApp.chatListener != null)
                MainApp.chatManager.removeChatListener(MainApp.chatListener);
            if(MainApp.servicerChat != null && MainApp.messageChatListener != null)
                MainApp.servicerChat.removeMessageListener(MainApp.messageChatListener);
            if(MainApp.roster != null)
            {
                MainApp.roster.removeRosterListener(MainApp.rosterListener);
                MainApp.roster.removeRosterLoadedListener(MainApp.rosterLoadedListener);
            }
            XmppManager.getInstance().release();
            XmppManager.getInstance().getConnection();
            MainApp.chatInitialized = false;
            AppState.chatReady = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reset outside the try, so it runs even when the teardown throws. AppState.chatReady is reset
        // only when the teardown completes.
        AppState.loggedIn = false;
        // 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, and the caller must check for this code.
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onCancel()
    {
        activity.logoutDialog.cancel();
    }

    final SettingActivity activity;
}
