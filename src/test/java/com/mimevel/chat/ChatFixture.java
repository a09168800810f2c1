/*
 * Test helpers for the chat tests: signing the app in as a new account, and acting as the other
 * account both over the backend's HTTP API and through a separate Smack connection. signIn always
 * calls reset first, so MainApp and AppState statics from an earlier test cannot make the wait on
 * AppState.chatReady pass early. Accounts come from newAccount with password "secret1", the same
 * password signIn, befriend and Peer use. PhoneBook answers the app's contact queries with rows a
 * test installs. Peer queues the JSON bodies of chat messages from servicer until next() takes
 * them.
 */
package com.mimevel.chat;

import static com.mimevel.TestAccounts.waitFor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app signed in to the chat as a fresh account, and the other side: a second fresh account
 * driven by a plain Smack client (what servicer pushes to it) and by the backend's HTTP API as
 * the app calls it.
 */
public final class ChatFixture {

    /**
     * One UserEngine from EngineFactory, used by tests to make the other side's HTTP calls the
     * same way the app makes them.
     */
    public static final UserEngine HTTP = EngineFactory.getImpl(UserEngine.class);

    /**
     * Only static helpers and nested classes, so no instances.
     */
    private ChatFixture() {
    }

    /** Drops what an earlier test left in the app's statics: chat connection, database, listeners. */
    public static void reset() throws Exception {
        // Releases the chat connection before clearing the flags, so the flags are not left stale
        // by the old connection.
        XmppManager.getInstance().release();
        // Both flags go false, so a later wait on AppState.chatReady only passes after a new
        // sign-in.
        MainApp.chatInitialized = false;
        AppState.chatReady = false;
        // Listeners registered by earlier tests' activities would still receive messages unless
        // both lists are emptied.
        MainApp.messageListeners.clear();
        MessageHandler.listeners.clear();
        // MainApp's database field is private with no setter, so reflection nulls it. Passing null
        // as the target to Field.set works only because the field is static.
        Field database = MainApp.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
    }

    /** Stores the login of a fresh account and opens the main tabs; returns once the chat is signed in. */
    public static MainTabActivity signIn(String phone) throws Exception {
        // reset comes first so AppState.chatReady starts false for the wait below.
        reset();
        MainApp.getInstance().setUsername(phone);
        // Must match the password newAccount registers, or the chat login fails and the wait never
        // ends.
        MainApp.getInstance().setPassword("secret1");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Returns only after the app's own sign-in sets AppState.chatReady.
        waitFor(() -> AppState.chatReady);
        return activity;
    }

    /** Registers a fresh account with password "secret1". */
    public static String newAccount() throws Exception {
        // Returns what TestAccounts.register returns, so callers use that value as the account's
        // phone.
        return TestAccounts.register(TestAccounts.newPhone(), "secret1");
    }

    /** Makes a and b friends over HTTP (b asks, a accepts). */
    public static void befriend(String a, String b) {
        // b sends a request to a with the greeting "hi", then a answers it with ASK_SUBSCRIBE.
        // TestAccounts.ok is applied to each call's result, so the order matters: a can only
        // answer a request that exists.
        TestAccounts.ok(HTTP.addUserContact(b, "secret1", null, "", a, "hi"));
        TestAccounts.ok(HTTP.responseAddFriend(a, "secret1", b, "", "ASK_SUBSCRIBE", ""));
    }

    /** The friends-tab row showing name, or null when none is on screen. */
    public static View friendRow(ListView list, String name) {
        // Only the list's child views are searched, so a row scrolled off screen is not found and
        // null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows use two layouts, with and without a letter header, each with its own name view
            // id. The null check skips whichever id the row's layout lacks.
            for (int id : new int[]{R.id.qz_dong_id_fragment_friend_item_has_letter_tv_name,
                    R.id.qz_dong_id_fragment_friend_item_without_letter_tv_name}) {
                if (row.findViewById(id) != null && name.equals(TestAccounts.text(row, id))) return row;
            }
        }
        return null;
    }

    /** Taps the friends-tab row showing name. */
    public static void tapFriend(ListView list, String name) {
        // The row must be on screen. The position and item id come from the list itself, so
        // performItemClick gets the same values a real tap would pass.
        View row = friendRow(list, name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The device's phone book (ContactsContract's phone rows): {name, number} pairs set by a test. */
    public static final class PhoneBook extends ContentProvider {
        /**
         * Static so the instance Robolectric creates reads what install set. Empty by default, so
         * queries return no rows until a test installs some.
         */
        static String[][] entries = {};

        /** Installs the phone book with these entries. */
        public static void install(String[]... rows) {
            entries = rows;
            // Registered under ContactsContract.AUTHORITY, so the app's phone-book queries reach
            // this provider rather than the platform's.
            Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection, in the caller's order.
            // Selection, arguments and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < entries.length; i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    // Fills each requested column by name: display name from entries[i][0], number
                    // from entries[i][1], contact id i + 1, and null for anything else. For
                    // example, with two entries the second row gets contact id 2; ids start at 1,
                    // not 0.
                    row.add(column.equals(Phone.DISPLAY_NAME) ? entries[i][0]
                            : column.equals(Phone.NUMBER) ? entries[i][1]
                            : column.equals(Phone.CONTACT_ID) ? (Object) (i + 1L) : null);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no Uri, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The other account online in the chat, keeping what servicer pushes to it. */
    public static final class Peer implements AutoCloseable {
        public final String phone;
        /**
         * Package-private, so tests in this package can reach the connection directly.
         */
        final XMPPTCPConnection connection;
        /**
         * Filled on Smack's listener thread and drained by next() on the test thread. The blocking
         * queue handles that handoff and lets next() wait for pushes.
         */
        private final BlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<JsonObject>();

        public Peer(String phone, String resource) throws Exception {
            this.phone = phone;
            // SecurityMode.required makes the connection fail unless the stream can be secured,
            // rather than falling back to plain text.
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setHost("127.0.0.1").setPort(5222).setServiceName("chat.example")
                    .setSecurityMode(SecurityMode.required).build());
            // Registered before connect and login, so messages delivered right at login are caught
            // too.
            connection.addAsyncStanzaListener(stanza -> {
                Message message = (Message) stanza;
                // Only chat messages whose sender starts with "servicer@" are kept. Each body is
                // parsed as a JSON object, so a body that is not JSON throws on the listener
                // thread instead of being queued.
                if (message.getFrom().startsWith("servicer@")) {
                    pushes.add(JsonParser.parseString(message.getBody()).getAsJsonObject());
                }
            }, MessageTypeFilter.CHAT);
            connection.connect();
            // The resource is the caller's choice. ChatSignInTest passes "lxt", the same resource
            // the app's own session uses.
            connection.login(phone, "secret1", resource);
        }

        /** The next push of this type (others skipped); fails after 20 s. */
        public JsonObject next(String type) throws InterruptedException {
            // The deadline is fixed once, so skipping other pushes never extends the 20 s total.
            long deadline = System.currentTimeMillis() + 20000;
            // Each poll waits only for the time left. For example, a push skipped at 5 s leaves 15
            // s for the next poll. On timeout poll returns null, which ends the loop.
            for (JsonObject push; (push = pushes.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                // Pushes of other types are taken off the queue and dropped, so a later next()
                // call cannot see them.
                if (type.equals(push.get("lxtMsgType").getAsString())) return push;
            }
            throw new AssertionError("no " + type + " for " + phone);
        }

        @Override
        public void close() {
            // Ends this account's session. ChatSignInTest closes it through try-with-resources.
            connection.disconnect();
        }
    }
}
