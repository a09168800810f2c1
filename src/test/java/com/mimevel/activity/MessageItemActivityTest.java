/*
 * Tests the chat screen. Tests with a network use ChatPair to sign in and exchange frames with a
 * friend. openChat opens the chat through the friend-details screen's send button, so the intent
 * is the one that screen builds. openStored opens a chat by number with no sign-in, so the screen
 * works only from stored rows. lastBubble renders the newest row to read one of its text views,
 * and pullDown drags the list down from its top to load older history. tearDown destroys the chat
 * screen before closing the pair.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimevel.AppState;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.TestAccounts;
import com.mimevel.R;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.Contact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The chat screen: history, send-button state, sending, receipts, location, message menu, draft. */
@RunWith(RobolectricTestRunner.class)
public class MessageItemActivityTest {
    /**
     * Set by each test that uses a pair; tearDown closes it.
     */
    private ChatPair pair;
    /**
     * Set by openChat, openStored or a test directly, so tearDown destroys whichever chat screen
     * was built last.
     */
    private ActivityController<MessageItemActivity> chat;

    @After
    public void tearDown() throws Exception {
        if (chat != null) chat.pause().stop().destroy();
        if (pair != null) pair.close();
    }

    /** Opens the chat with the friend from the friend's details, as the send button there does. */
    private MessageItemActivity openChat() {
        // The friend's Contact is read from ContactDao, so every caller signs in first.
        Intent details = new Intent().putExtra("contactInfo", ContactDao.getInstance().findByPhone(pair.friend));
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, details).setup().get();
        info.findViewById(R.id.qz_dong_id_contact_info_btn_send_message).performClick();
        chat = Robolectric.buildActivity(MessageItemActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        return chat.get();
    }

    /** The text of the newest bubble. */
    private static String lastBubble(MessageItemActivity chat, int id) {
        // Renders the last adapter position with no recycled view. The id picks the right-hand
        // (sent) or left-hand (received) side; null on an empty list or a row without that view
        // lets waitFor keep polling.
        ListView list = chat.listView;
        if (list.getAdapter().getCount() == 0) return null;
        TextView text = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void textGoesToTheFriendAndTheAnswerShows() throws Exception {
        pair = new ChatPair(true);
        pair.signIn();
        MessageItemActivity screen = openChat();
        EditText input = screen.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message);
        Button send = screen.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send);
        // Send is disabled while the input is empty and enabled once it has text.
        assertFalse(send.isEnabled());
        input.setText("hello");
        assertTrue(send.isEnabled());
        send.performClick();

        // Skips frames until the first one whose lxtMsgType is CHAT.
        JsonObject got = pair.received();
        while (got != null && !"CHAT".equals(got.get("lxtMsgType").getAsString())) got = pair.received();
        assertEquals(pair.me, got.get("username").getAsString());
        assertEquals("hello", got.get("content").getAsString());
        assertTrue(ChatPair.waitFor(() -> "hello".equals(lastBubble(screen, R.id.qz_dong_id_message_item_message_right_tv_content)), 5000));
        // The input is cleared once the sent bubble shows.
        assertEquals("", input.getText().toString());

        pair.send(ChatPair.chat(pair.me, "hi back"));
        // The reply gets a longer wait than the sent bubble, since it must travel back through the
        // server.
        assertTrue(ChatPair.waitFor(() -> "hi back".equals(lastBubble(screen, R.id.qz_dong_id_message_item_message_left_tv_content)), 10000));
    }

    @Test
    public void refusedTextComesBackAsReceipt() throws Exception {
        pair = new ChatPair(true);
        String stranger = TestAccounts.newPhone();
        // The stranger is registered but isn't a friend, so the server refuses and the refusal
        // comes back as a toast.
        ChatPair.register(stranger);
        pair.signIn();
        Intent intent = new Intent().putExtra("chatPhone", stranger).putExtra("chatName", stranger);
        chat = Robolectric.buildActivity(MessageItemActivity.class, intent).setup();
        MessageItemActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("anyone?");
        screen.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send).performClick();
        assertTrue(ChatPair.waitFor(() -> "发送失败：对方不是你的好友".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused message doesn't stay in the list.
        assertEquals(0, screen.listView.getAdapter().getCount());
    }

    @Test
    public void offlineFriendGetsTheShortLimitAndTheCountdown() throws Exception {
        pair = new ChatPair(false);
        pair.signIn();
        MessageItemActivity screen = openChat();
        TextView limit = screen.findViewById(R.id.qz_dong_id_message_item_send_message_tv_limit);
        EditText input = screen.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message);
        Button send = screen.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send);
        assertEquals(View.VISIBLE, limit.getVisibility());
        CompoundButton location = screen.findViewById(R.id.qz_dong_id_message_item_send_message_cb_with_location);
        location.performClick();
        // With no stored coordinates, the location box won't stay checked and the screen shows a
        // toast saying it can't find the location.
        assertFalse(location.isChecked());
        assertTrue(ChatPair.waitFor(() -> "无法定位当前位置！".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // 61 characters typed give 60 kept and a counter of 0, so the short limit for this case is
        // 60.
        input.setText(new String(new char[61]).replace('\0', 'a'));
        assertEquals(60, input.length());
        assertEquals("0", limit.getText().toString());
        send.performClick();
        // After sending, the button shows a countdown such as "59s" and stays disabled.
        assertTrue(ChatPair.waitFor(() -> send.getText().toString().matches("\\d+s"), 3000));
        assertFalse(send.isEnabled());
    }

    @Test
    public void locationMessageAndItsMenu() throws Exception {
        pair = new ChatPair(true);
        pair.signIn();
        // Coordinates are set before the screen opens, and the frame must carry them unchanged in
        // lxtLocationDto.
        AppState.longitude = 116.5;
        AppState.latitude = 39.75;
        MessageItemActivity screen = openChat();
        screen.findViewById(R.id.qz_dong_id_message_item_send_message_cb_with_location).performClick();
        ((EditText) screen.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("here");
        screen.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send).performClick();
        JsonObject got = pair.received();
        while (!"CHAT".equals(got.get("lxtMsgType").getAsString())) got = pair.received();
        assertEquals(116.5, got.getAsJsonObject("lxtLocationDto").get("longitude").getAsDouble(), 0);
        assertEquals(39.75, got.getAsJsonObject("lxtLocationDto").get("latitude").getAsDouble(), 0);
        // 116.5 degrees is shown as 116°30′0.0″, since the 0.5 degree is 30 minutes.
        assertTrue(ChatPair.waitFor(() -> "东经:116°30′0.0″".equals(lastBubble(screen, R.id.qz_dong_id_message_item_message_right_tv_longitude)), 5000));

        ListView list = screen.listView;
        int last = list.getAdapter().getCount() - 1;
        // The long-click listener is called directly on the last position, and each menu entry is
        // reached by opening the menu again.
        list.getOnItemLongClickListener().onItemLongClick(list, null, last, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qz_dong_id_dialog_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("here", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, last, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qz_dong_id_dialog_location).performClick();
        // The location entry starts a geo URI with latitude first and six decimals:
        // geo:39.750000,116.500000.
        assertEquals("geo:39.750000,116.500000", shadowOf(screen).getNextStartedActivity().getData().toString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, last, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qz_dong_id_dialog_delete).performClick();
        // Delete asks for confirmation; the positive button removes the row, and the idle lets
        // that finish before the DAO is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (UserMessage message : UserMessageDao.getInstance().findConversation(pair.friend)) {
            assertNotEquals("here", message.getContent());
        }
    }

    @Test
    public void draftIsKeptAndShownInConversations() throws Exception {
        pair = new ChatPair(true);
        MainTabActivity tabs = pair.signIn();
        pair.send(ChatPair.chat(pair.me, "hi"));
        ListView rows = tabs.findViewById(R.id.qz_dong_id_fragment_message_listview);
        assertTrue(ChatPair.waitFor(() -> rows.getAdapter().getCount() == 1, 15000));
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        // The tabs are paused while the chat is open and resumed after it is destroyed, so the
        // list is refreshed on resume with the draft.
        pair.tabs.pause();
        chat = Robolectric.buildActivity(MessageItemActivity.class, open).setup();
        ((EditText) chat.get().findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("unfinished");
        chat.pause().stop().destroy();
        pair.tabs.resume();
        // The conversation row shows the draft text behind the [草稿] prefix.
        assertTrue(ChatPair.waitFor(() -> "[草稿]unfinished".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.qz_dong_id_fragment_message_item_has_not_read_tv_content)).getText().toString()), 5000));
        rows.performItemClick(null, 0, 0);
        chat = Robolectric.buildActivity(MessageItemActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        // Reopening the conversation puts the draft back in the input.
        assertEquals("unfinished", ((EditText) chat.get().findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).getText().toString());
    }

    @Test
    public void historyPagesByTenOnPullDown() throws Exception {
        pair = new ChatPair(true);
        pair.signIn();
        for (int i = 0; i < 25; i++) pair.send(ChatPair.chat(pair.me, "n" + i));
        // the last one in: the kept friend answer's welcome row may stand before them
        assertTrue(ChatPair.waitFor(() -> UserMessageDao.getInstance().findConversation(pair.friend).size() >= 25
                && "n24".equals(UserMessageDao.getInstance().findConversation(pair.friend).get(0).getContent()), 20000));
        // all may be 26 when the welcome row is kept, and index 0 being n24 shows the DAO gives
        // newest first.
        int all = UserMessageDao.getInstance().findConversation(pair.friend).size();
        MessageItemActivity screen = openChat();
        ListView list = screen.listView;
        // The first page shows 20 rows. One pull adds ten more, which covers all of at most 30,
        // and the next pull finds nothing more.
        assertEquals(20, list.getAdapter().getCount());
        pullDown(list);
        assertEquals(all, list.getAdapter().getCount());
        pullDown(list);
        assertTrue(ChatPair.waitFor(() -> "无更多消息记录！".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    /** A chat opened by number, with no sign-in: the screen works on what is stored. */
    private MessageItemActivity openStored(String phone) {
        chat = Robolectric.buildActivity(MessageItemActivity.class, new Intent().putExtra("chatPhone", phone).putExtra("chatName", phone)).setup();
        return chat.get();
    }

    @Test
    public void pullOnAnEmptyChatCompletes() {
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        MessageItemActivity screen = openStored(TestAccounts.newPhone());
        // Two pulls on a chat with no rows must return normally, and the page size stays at 20.
        pullDown(screen.listView);
        pullDown(screen.listView);
        assertEquals(20, screen.pageSize);
    }

    @Test
    public void rowsWithoutSourceOrWithOneCoordinateShow() {
        String me = TestAccounts.newPhone(), other = TestAccounts.newPhone();
        MainApp.getInstance().setUsername(me);
        UserMessage sent = new UserMessage();
        sent.setAdmin(me);
        sent.setReceiverNumber(other);
        // An outgoing row with no source and only a longitude.
        sent.setIoType(Direction.OUT);
        sent.setContent("no source");
        sent.setLongitude("116.5");
        UserMessageDao.getInstance().save(sent);
        ListView list = openStored(other).listView;
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("no source", text(row, R.id.qz_dong_id_message_item_message_right_tv_content));
        // With one coordinate missing, the coordinate line is hidden and the content still shows.
        assertEquals(View.GONE, row.findViewById(R.id.qz_dong_id_message_item_message_right_longitude_and_latitude_ll).getVisibility());
    }

    @Test
    public void onlineFriendKeepsTheLongLimitWhenTheConnectionDrops() {
        String me = TestAccounts.newPhone(), friend = TestAccounts.newPhone();
        MainApp.getInstance().setUsername(me);
        Contact contact = new Contact();
        contact.setAdmin(me);
        contact.setPhone(friend);
        // The contact is stored as online, so the screen starts with the long limit.
        contact.setLineStatus("在线");
        ContactDao.getInstance().save(contact);
        MessageItemActivity screen = openStored(friend);
        // onDone(false) is called directly; the 61 characters still fit, so the long limit isn't
        // replaced by the 60-character one.
        screen.onDone(false);
        EditText input = screen.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message);
        input.setText(new String(new char[61]).replace('\0', 'a'));
        assertEquals(61, input.length());
    }

    private static void pullDown(ListView list) {
        // The list must be at its top for the drag to count as a pull for older history.
        list.setSelection(0);
        // waitFor on a condition that is never true is used as a 200 ms pause.
        ChatPair.waitFor(() -> false, 200);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at y 10 and an up at y 400, a 390-pixel drag, with the following 300 ms pause for
        // the load.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        ChatPair.waitFor(() -> false, 300);
    }
}
