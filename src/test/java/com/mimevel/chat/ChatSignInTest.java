/*
 * Covers the chat session's life in the app: offline messages arriving at sign-in, the JID and
 * servicer chat, automatic reconnection after the socket is killed, and forced logout when the
 * same account logs in elsewhere. The first test runs against the real chat server through
 * ChatPair, ChatFixture and a Peer. The other two call ConnectionStateListener directly, with its
 * reconnect timer cancelled, to check the conflict handling and the retry-delay steps.
 */
package com.mimevel.chat;

import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mimevel.AppState;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.LoginViewActivity;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.activity.SplashActivity;
import com.mimevel.dao.UserMessageDao;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Job 1: chat sign-in after login, reconnect after a drop, forced logout when the account logs in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ChatSignInTest {

    /**
     * Created only by the first test. The other tests leave it null and rely on ChatFixture.reset
     * in tearDown.
     */
    private ChatPair pair;

    @After
    public void tearDown() throws Exception {
        // ChatPair.close handles cleanup when a pair exists. Otherwise the app's statics are reset
        // directly, so the next test starts from a clean state.
        if (pair != null) pair.close();
        else ChatFixture.reset();
    }

    @Test
    public void signsInReconnectsAndIsLoggedOutWhenSignedInElsewhere() throws Exception {
        // a friend's message sent while signed out is kept by the server and shows at sign-in
        pair = new ChatPair(true);
        pair.send(ChatPair.chat(pair.me, "while you were away"));
        // The condition is never true, so this is a plain one-second pause that gives the server
        // time to store the message before the app signs in. The return value is ignored.
        ChatPair.waitFor(() -> false, 1000);
        String phone = pair.me;
        MainTabActivity main = ChatFixture.signIn(phone);
        // Waits until the stored message is saved, then checks that it is the newest message in
        // the conversation.
        waitFor(() -> UserMessageDao.getInstance().findConversation(pair.friend).stream()
                .anyMatch(m -> "while you were away".equals(m.getContent())));
        assertEquals("while you were away", UserMessageDao.getInstance().findConversation(pair.friend).get(0).getContent());
        // Kept so that a reconnect can be recognised by XmppManager.connection becoming a
        // different object.
        AbstractXMPPConnection first = XmppManager.connection;
        // The full JID must use the "lxt" resource; the Peer below reuses it to force the
        // conflict.
        assertEquals(phone + "@chat.example/lxt", first.getUser());
        assertEquals("servicer@chat.example", MainApp.servicerChat.getParticipant());
        // Waits for the roster so that sign-in has fully finished before the drop.
        waitFor(MainApp.roster::isLoaded);

        // the socket drops: the app signs in again by itself (10 s later)
        Field socket = first.getClass().getDeclaredField("socket");
        // Smack keeps the socket in a private field. Closing it underneath the connection makes it
        // fail as it would on a network drop, not close cleanly, so the app's reconnect path runs.
        socket.setAccessible(true);
        ((Socket) socket.get(first)).close();
        // The settings tab's presence label must first switch to its offline text, then to the
        // online text once a new, authenticated connection has set chatReady again.
        waitFor(() -> "离线".equals(TestAccounts.text(main.getWindow().getDecorView(), R.id.qz_dong_id_fragment_setting_tv_presence)));
        waitFor(() -> XmppManager.connection != first && XmppManager.connection.isAuthenticated() && AppState.chatReady);
        waitFor(() -> "在线".equals(TestAccounts.text(main.getWindow().getDecorView(), R.id.qz_dong_id_fragment_setting_tv_presence)));

        // the same account signs in elsewhere: back to the login screen with its message
        try (ChatFixture.Peer elsewhere = new ChatFixture.Peer(phone, "lxt")) {
            // peek leaves the intent in place, so getNextStartedActivity below can still take it.
            waitFor(() -> shadowOf(MainApp.getInstance()).peekNextStartedActivity() != null);
            assertTrue(main.isFinishing());
            // The forced logout clears the stored username, so the next start does not sign in
            // again.
            assertEquals("", MainApp.getInstance().getUsername());
            Intent splash = shadowOf(MainApp.getInstance()).getNextStartedActivity();
            assertEquals("占线", splash.getStringExtra("error"));
            // The splash is started with the "error" extra and idled for 2 s, past its delay, so
            // it forwards to the login screen, which then shows the dialog text checked next.
            SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent login = shadowOf(splashActivity).getNextStartedActivity();
            Robolectric.buildActivity(LoginViewActivity.class, login).setup();
            assertEquals("您的账号已在其他地方登录！",
                    TestAccounts.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.qz_dong_id_dialog_tv_content));
        }
    }

    /** Signed in elsewhere before the main tabs were ever shown: back to the start all the same. */
    @Test
    public void signedInElsewhereWithoutMainTabsGoesBackToTheStart() {
        // No main tabs instance, as if the conflict came before the tabs were ever shown.
        MainTabActivity.instance = null;
        ConnectionStateListener listener = new ConnectionStateListener();
        // The listener's own reconnect timer is cancelled, so no reconnect runs during or after
        // the test.
        listener.reconnectTimer.cancel();
        // A conflict stream error built by hand, of the kind the server sends when the account
        // logs in elsewhere.
        listener.connectionClosedOnError(new XMPPException.StreamErrorException(new StreamError(
                StreamError.Condition.conflict, null, Collections.emptyMap(), Collections.emptyList())));
        assertEquals("占线", shadowOf(MainApp.getInstance()).getNextStartedActivity().getStringExtra("error"));
    }

    /** Retries come 10 s apart, 60 s after 7 failed ones, 5 min after 13, 10 min after 20. */
    @Test
    public void reconnectDelayGrowsWithFailedAttempts() {
        ConnectionStateListener listener = new ConnectionStateListener();
        listener.reconnectTimer.cancel();
        // Pairs of {failed attempts, expected seconds} taken at each boundary. For example, 7
        // failures still wait 10 s and 8 wait 60, while 20 wait 300 and 21 wait 600.
        int[][] attemptsAndDelay = {{0, 10}, {7, 10}, {8, 60}, {13, 60}, {14, 300}, {20, 300}, {21, 600}};
        for (int[] c : attemptsAndDelay) {
            listener.reconnectAttempts = c[0];
            assertEquals(c[1], listener.getReconnectDelay());
        }
    }
}
