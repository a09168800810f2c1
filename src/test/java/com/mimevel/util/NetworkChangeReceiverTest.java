/*
 * Drives NetworkChangeReceiver under Robolectric. network() fakes what the system does on a
 * connectivity change. One test checks which context the shared receiver ends up registered with.
 * The other follows the settings tab's presence text as the network drops and then returns.
 * getInstance binds the receiver to a context before the static register and unregister act on it.
 */
package com.mimevel.util;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.chat.ChatFixture;
import com.mimevel.chat.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 13: the network watcher keeps the online state on the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /** What the system does: sets the active network and broadcasts the change. */
    private static void network(boolean up) {
        MainApp app = MainApp.getInstance();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast is sticky, so a receiver registered later still receives the last network
        // state when it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers queued on the main looper before the caller goes on to assert
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /** A screen made after the first one is destroyed gets the receiver; the destroyed one is let go. */
    @Test
    public void registersOnTheLatestScreen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        NetworkChangeReceiver.getInstance(first.get());
        NetworkChangeReceiver.register();
        // The first registration is undone before its screen is destroyed, so at most the second
        // can be left in the list.
        NetworkChangeReceiver.unregister();
        first.destroy();
        Activity second = Robolectric.setupActivity(Activity.class);
        NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance(second);
        NetworkChangeReceiver.register();
        List<Object> contexts = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(MainApp.getInstance()).getRegisteredReceivers()) {
            // Receivers are matched by identity, so other receivers registered on the application
            // are ignored.
            if (wrapper.broadcastReceiver == receiver) contexts.add(wrapper.context);
        }
        // Unregistering before the assertion means a failed assertion still leaves no receiver
        // behind for later tests.
        NetworkChangeReceiver.unregister();
        // A single entry also rules out the receiver being registered twice.
        assertEquals(Collections.singletonList(second.getBaseContext()), contexts);
    }

    @Test
    public void goingOfflineAndOnlineAgainUpdatesTheOnlineState() throws Exception {
        // The network is up before signing in, so the account starts out online.
        network(true);
        MainTabActivity main = ChatFixture.signIn(ChatFixture.newAccount());
        View root = main.getWindow().getDecorView();
        assertEquals("在线", text(root, R.id.qz_dong_id_fragment_setting_tv_presence));
        network(false);
        // The faked broadcast cuts no socket, so the XMPP connection is dropped by hand to match
        // the network going away.
        XmppManager.getInstance().disconnect();
        waitFor(() -> "离线".equals(text(root, R.id.qz_dong_id_fragment_setting_tv_presence)));
        network(true);
        // Reconnecting is left to the app once the network is back; the test only waits for
        // authentication and then for the presence text.
        waitFor(() -> XmppManager.getInstance().getConnection().isAuthenticated());
        waitFor(() -> "在线".equals(text(root, R.id.qz_dong_id_fragment_setting_tv_presence)));
        // The pause and the second idle give any late offline update time to reach the screen, so
        // "online" must still be showing afterwards.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("在线", text(root, R.id.qz_dong_id_fragment_setting_tv_presence));
    }
}
