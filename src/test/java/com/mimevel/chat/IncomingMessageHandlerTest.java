/*
 * Sends chat JSON from a ChatPair's friend to the signed-in app and checks what the app does with
 * it. Plain chats with a location must be saved as unread incoming messages, posted as
 * notification 100 and listed on the message tab. A BDCHAT from the box sent twice must be saved
 * once, with its bubble marked as coming from the satellite network.
 */
package com.mimevel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.activity.MessageItemActivity;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Messages the relay brings: saved, notified and shown (the sound and vibration switches: NotificationActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageHandlerTest {
    /**
     * Created per test and closed in tearDown, so the chat session does not carry over.
     */
    private ChatPair pair;
    /**
     * Set only by the second test. When set, it is torn down before the pair closes.
     */
    private ActivityController<MessageItemActivity> chat;

    @After
    public void tearDown() throws Exception {
        // The chat screen is destroyed before its session closes, so it does not outlive the
        // connection.
        if (chat != null) chat.pause().stop().destroy();
        if (pair != null) pair.close();
    }

    /**
     * Messages with the friend for the stored account, newest first, as UserMessageDaoTest shows.
     */
    private List<UserMessage> conversation() {
        return UserMessageDao.getInstance().findConversation(pair.friend);
    }

    /**
     * True only when the newest message has this content, so an empty conversation counts as not
     * arrived.
     */
    private boolean arrived(String content) {
        List<UserMessage> messages = conversation();
        return !messages.isEmpty() && content.equals(messages.get(0).getContent());
    }

    @Test
    public void chatIsSavedNotifiedAndShown() throws Exception {
        pair = new ChatPair(true);
        MainTabActivity tabs = pair.signIn();
        JsonObject first = ChatPair.chat(pair.me, "at the lake");
        JsonObject location = new JsonObject();
        location.addProperty("longitude", 116.5);
        location.addProperty("latitude", 39.75);
        // Longitude 116.5 and latitude 39.75 go in a nested lxtLocationDto object on the message.
        first.add("lxtLocationDto", location);
        pair.send(first);
        NotificationManager notifications = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is the last visible effect, so once it exists the message is already
        // saved.
        assertTrue(ChatPair.waitFor(() -> shadowOf(notifications).getNotification(100) != null, 15000));
        UserMessage saved = conversation().get(0);
        assertEquals(Direction.IN, saved.getIoType());
        assertEquals(MessageStatus.REACH, saved.getDataStatusType());
        assertFalse(saved.isRead());
        // The longitude is stored as the string "116.5", not as a number.
        assertEquals("116.5", saved.getLongitude());
        Notification shown = shadowOf(notifications).getNotification(100);
        assertEquals(pair.friend + ":\tat the lake", shown.extras.getString(Notification.EXTRA_TITLE));
        // Decimal degrees become degrees, minutes and seconds: 116.5 is 116° plus 0.5 × 60 = 30′,
        // with 0.0″ left over, and 39.75 is 39° plus 0.75 × 60 = 45′.
        assertEquals("东经:116°30′0.0″\t北纬:39°45′0.0″", shown.extras.getString(Notification.EXTRA_TEXT));
        ListView rows = tabs.findViewById(R.id.qz_dong_id_fragment_message_listview);
        // One friend means one conversation row on the message tab.
        assertTrue(ChatPair.waitFor(() -> rows.getAdapter().getCount() == 1, 5000));
    }

    @Test
    public void bdChatIsSavedOnceAndShownAsFromTheBox() throws Exception {
        pair = new ChatPair(true);
        pair.signIn();
        JsonObject message = ChatPair.chat(pair.me, "via satellite");
        // Marked as a BDCHAT from the box, with sendTime in epoch seconds one hour before now.
        message.addProperty("lxtMsgType", "BDCHAT");
        message.addProperty("msgSourceType", "BDBOX");
        message.addProperty("sendTime", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
        pair.send(message);
        // The identical message is sent twice to check that the app saves it only once.
        pair.send(message);
        // "after" is sent last. Once it is the newest message, the duplicate has had its turn,
        // provided the server delivers in order.
        pair.send(ChatPair.chat(pair.me, "after"));
        assertTrue(ChatPair.waitFor(() -> arrived("after"), 15000));
        assertEquals(1, conversation().stream().filter(m -> "via satellite".equals(m.getContent())).count());

        chat = Robolectric.buildActivity(MessageItemActivity.class,
                new android.content.Intent().putExtra("userMessage", conversation().get(0))).setup();
        ListView bubbles = chat.get().findViewById(R.id.qz_dong_id_message_item_lv_short_message);
        // The last bubble is "after", so the satellite message is expected one place before it.
        int satellite = bubbles.getAdapter().getCount() - 2;
        // getView with no view to reuse builds the bubble, so its source label can be read.
        TextView from = bubbles.getAdapter().getView(satellite, null, bubbles).findViewById(R.id.qz_dong_id_message_item_left_tv_come_from);
        assertEquals("消息来自北斗网络", from.getText().toString());
    }
}
