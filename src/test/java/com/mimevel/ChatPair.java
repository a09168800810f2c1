/*
 * Sets up chat tests with two newly registered accounts that are made friends. The constructor
 * registers both and befriends them. It then logs the friend in as a Smack client on localhost
 * port 5222 with TLS required, parsing every incoming chat body as a JSON object into inbox, and
 * disconnects again unless online is set. signIn starts the app's main tabs as the other account
 * and polls the looper until chat is initialized and the friend's contact is stored. close and
 * reset tear down both sides and the static state the app keeps.
 */
package com.mimevel;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.chat.ChatFixture;
import com.mimevel.dao.ContactDao;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Two fresh accounts made friends through the backend stand-in, as the app asks it
 * (addUserContact, responseAddFriend): "me" signs in to the app on its main tabs, "friend" is a
 * plain Smack client whose messages from the relay land in {@link #inbox}.
 */
public class ChatPair {
    public static final String PASSWORD = "secret1";
    /**
     * Each instance gets two new random phone numbers.
     */
    public final String me = TestAccounts.newPhone(), friend = TestAccounts.newPhone();
    /**
     * Thread-safe, because Smack runs async stanza listeners on its own threads while the test
     * reads from the queue with a timeout.
     */
    public final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
    public XMPPTCPConnection other;
    public ActivityController<MainTabActivity> tabs;

    public static void register(String phone) throws Exception {
        TestAccounts.register(phone, PASSWORD);
    }

    /** Registers both, makes them friends and logs the friend in over XMPP; online decides whether it stays. */
    public ChatPair(boolean online) throws Exception {
        register(me);
        register(friend);
        ChatFixture.befriend(friend, me);
        other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(5222).setServiceName("chat.example")
                .setSecurityMode(SecurityMode.required).build());
        // Each chat body must be a JSON object; any other body makes the parse throw inside the
        // listener.
        other.addAsyncStanzaListener(s -> inbox.add(JsonParser.parseString(((Message) s).getBody()).getAsJsonObject()),
                MessageTypeFilter.CHAT);
        other.connect();
        other.login(friend, PASSWORD, "test");
        // With online false, the friend has logged in once and is then disconnected.
        if (!online) other.disconnect();
    }

    /** Opens the main tabs as "me" and waits until chat is signed in and the friend is synced. */
    public MainTabActivity signIn() throws Exception {
        // Chat state is cleared before the credentials are set, and the activity is built only
        // after both, so it starts as this account.
        ChatFixture.reset();
        MainApp.getInstance().setUsername(me);
        MainApp.getInstance().setPassword(PASSWORD);
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue("chat sign-in", waitFor(() -> MainApp.chatInitialized
                && ContactDao.getInstance().findByPhone(friend) != null, 20000));
        return tabs.get();
    }

    /** The friend sends info (a ChatInfo) to the relay. */
    public void send(JsonObject info) throws Exception {
        // The message goes to the servicer account on the chat domain, not to me directly;
        // info.toString() gives its JSON text.
        Message message = new Message("servicer@chat.example", Message.Type.chat);
        message.setBody(info.toString());
        other.sendStanza(message);
    }

    /** A CHAT from the friend to me. */
    public static JsonObject chat(String to, String content) {
        JsonObject info = new JsonObject();
        info.addProperty("id", 7);
        info.addProperty("lxtMsgType", "CHAT");
        info.addProperty("chatIoType", "TO");
        info.addProperty("username", to);
        info.addProperty("msgSourceType", "NETWORK");
        // The send time is in seconds since the epoch, as a string; id is 7 in every message.
        info.addProperty("sendTime", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("content", content);
        return info;
    }

    public JsonObject received() throws InterruptedException {
        // Returns null after 10 s without a message, so callers must check for it.
        return inbox.poll(10, TimeUnit.SECONDS);
    }

    /** Polls condition while running the main looper, up to ms. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // The looper advances 20 ms before each check, so even the first check sees work
            // already posted; with 30 ms of sleep per pass, looper time runs slower than real
            // time.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Signs both out and drops what the app keeps in statics, so that the next test starts clean. */
    public void close() throws Exception {
        if (other != null) other.disconnect();
        // The activity is taken through pause, stop and destroy so that its teardown runs.
        if (tabs != null) tabs.pause().stop().destroy();
        reset();
    }

    public static void reset() throws Exception {
        ChatFixture.reset();
        MainApp.servicerChat = null;
        // The location and countdown statics, including the atomic counter, are zeroed so their
        // values do not reach the next test.
        AppState.longitude = AppState.latitude = 0;
        AppState.countdownSeconds = 0;
        AppState.countdownCounter.set(0);
    }
}
