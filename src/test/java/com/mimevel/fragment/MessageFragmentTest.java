/*
 * Tests the conversations tab and MessageAdapter. Two tests build rows straight from in-memory
 * UserMessage lists. One signs in a ChatPair and receives chat messages, and one connects a box
 * offline and receives notices through it. Rows are read by calling the adapter's getView.
 * Deleting goes through the list's long-click listener and the dialog's clear button, after which
 * UserMessageDao must hold nothing for that conversation. tearDown closes the box and either
 * closes the pair or, when none was made, resets ChatPair.
 */
package com.mimevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.BoxFixture;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.adapter.MessageAdapter;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import stubs.box.BoxStandIn;

/** Conversations tab: latest message per contact, unread counts, delete a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Set only by the test that uses it, and tearDown checks it for null to choose between closing
     * and resetting.
     */
    private ChatPair pair;
    private BoxStandIn box;

    @After
    public void tearDown() throws Exception {
        BoxFixture.close(box);
        if (pair != null) pair.close();
        else ChatPair.reset();
    }

    /**
     * Builds a fresh view for the row with no convertView and returns the field's text. A field
     * that is not visible yields an empty string, so hidden fields compare equal to "".
     */
    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /**
     * An incoming message from a new random sender, with sendTime in seconds stored as a string.
     */
    private static UserMessage incoming(String content, long sendTime) {
        UserMessage message = new UserMessage();
        message.setIoType(Direction.IN);
        message.setSenderNumber(TestAccounts.newPhone());
        message.setContent(content);
        message.setSendTime(String.valueOf(sendTime));
        return message;
    }

    /** A row with neither text nor position does not keep the preview of the row it recycles. */
    @Test
    public void emptyRowShowsNoRecycledPreview() {
        // In seconds, the unit incoming() stores.
        long now = System.currentTimeMillis() / 1000;
        MessageAdapter adapter = new MessageAdapter(ImageLoader.getInstance(), MainApp.getInstance(),
                new ArrayList<>(Arrays.asList(incoming("hello", now), incoming("", now))), new ArrayList<>(), new ArrayList<>());
        // Row 0's view is passed as convertView for row 1, so a leftover "hello" would show if the
        // adapter reused the view without clearing it.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", TestAccounts.text(row, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_content));
    }

    /** A message from two days ago shows its date, not "yesterday". */
    @Test
    public void twoDaysOldRowShowsItsDate() {
        // Two days earlier in seconds: 2 × 24 × 3600 = 172800.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600;
        MessageAdapter adapter = new MessageAdapter(ImageLoader.getInstance(), MainApp.getInstance(),
                new ArrayList<>(Arrays.asList(incoming("hello", twoDaysAgo))), new ArrayList<>(), new ArrayList<>());
        String time = TestAccounts.text(adapter.getView(0, null, null), R.id.qz_dong_id_fragment_message_item_has_not_read_tv_time);
        // The expected date is formatted in the default time zone from the same instant, and the
        // shown time doubles as the failure message.
        assertTrue(time, time.startsWith(new SimpleDateFormat("MM月dd日").format(new Date(twoDaysAgo * 1000))));
    }

    @Test
    public void conversationsShowLatestAndUnreadAndCanBeDeleted() throws Exception {
        pair = new ChatPair(true);
        MainTabActivity tabs = pair.signIn();
        ListView list = tabs.findViewById(R.id.qz_dong_id_fragment_message_listview);
        pair.send(ChatPair.chat(pair.me, "first"));
        // Polls for up to 15000 ms until the first message creates its conversation row.
        assertTrue(ChatPair.waitFor(() -> list.getAdapter().getCount() == 1, 15000));
        pair.send(ChatPair.chat(pair.me, "second"));
        // The second message must replace the preview in the same single row, not add a new row.
        assertTrue(ChatPair.waitFor(() -> list.getAdapter().getCount() == 1
                && "second".equals(rowText(list, 0, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_content)), 15000));
        // Both messages are still unread, so the count reads 2.
        assertEquals("2", rowText(list, 0, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_not_read_number));
        assertEquals(pair.friend, rowText(list, 0, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_name));

        // Calls the listener directly with a null view for row 0, which opens the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qz_dong_id_dialog_clear).performClick();
        // Runs the main-thread work queued by the clear before the empty placeholder is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.qz_dong_id_fragment_message_no_msg_rl).getVisibility());
        assertTrue(UserMessageDao.getInstance().findConversation(pair.friend).isEmpty());
        // the badge's updates apply in order: the delete's 0 comes last
        assertEquals(View.GONE, tabs.findViewById(R.id.qz_dong_id_main_tab_imageview_unread).getVisibility());
    }

    @Test
    public void noticesShowAsOneRowAndAreClearedTogether() throws Exception {
        box = BoxFixture.install("271830");
        box.device.setCode("123456");
        box.device.setCard(1271830, 60, 2);
        BoxFixture.offline();
        // The username is a new phone number that this test never registers.
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        MainApp.getInstance().setPassword("secret1");
        MainTabActivity tabs = BoxFixture.home().get();
        tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).performClick();
        BoxFixture.pick(box);
        BoxFixture.awaitReady(box);
        ListView list = tabs.findViewById(R.id.qz_dong_id_fragment_message_listview);
        // Each notice is pushed only after the previous one is stored, so they arrive in order.
        assertTrue(box.pushNotice("first notice"));
        assertTrue(ChatPair.waitFor(() -> UserMessageDao.getInstance().findNotices().size() == 1, 5000));
        assertTrue(box.pushNotice("second notice"));
        assertTrue(ChatPair.waitFor(() -> "second notice".equals(rowText(list, 0, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_content)), 5000));
        // Two notices fold into one row, under the fixed notice title, that shows the latest text.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("通告", rowText(list, 0, R.id.qz_dong_id_fragment_message_item_has_not_read_tv_name));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qz_dong_id_dialog_clear).performClick();
        // Clearing that single row removes every stored notice, not just the latest.
        assertTrue(UserMessageDao.getInstance().findNotices().isEmpty());
    }
}
