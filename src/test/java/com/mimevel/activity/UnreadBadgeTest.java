/*
 * Follows the unread badge on the message tab through a ChatPair whose friend sends to the
 * signed-in app. The badge must show 1 and then 2 as messages arrive. Opening the conversation and
 * coming back must hide the badge and cancel notification 100.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unread count on the message tab: up with each message, gone once the conversation is read. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {
    /**
     * Set only by the test, so tearDown has nothing to close if the test fails before creating it.
     */
    private ChatPair pair;

    @After
    public void tearDown() throws Exception {
        if (pair != null) pair.close();
    }

    @Test
    public void badgeCountsUnreadAndClearsWhenRead() throws Exception {
        pair = new ChatPair(true);
        MainTabActivity tabs = pair.signIn();
        TextView badge = tabs.findViewById(R.id.qz_dong_id_main_tab_imageview_unread);
        pair.send(ChatPair.chat(pair.me, "one"));
        // Waits up to 15 s for the first message, then checks both that the badge is visible and
        // its exact count.
        assertTrue(ChatPair.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 15000));
        pair.send(ChatPair.chat(pair.me, "two"));
        assertTrue(ChatPair.waitFor(() -> "2".equals(badge.getText().toString()), 15000));

        ListView rows = tabs.findViewById(R.id.qz_dong_id_fragment_message_listview);
        // Row 0 is the only conversation, since a single friend has written. The click makes the
        // tabs start MessageItemActivity.
        rows.performItemClick(null, 0, 0);
        // The tabs are paused while the chat screen runs its whole lifecycle and are resumed after
        // it is destroyed, as when a user opens the chat and backs out. The badge is checked only
        // after that resume.
        pair.tabs.pause();
        Robolectric.buildActivity(MessageItemActivity.class, shadowOf(tabs).getNextStartedActivity()).setup()
                .pause().stop().destroy();
        pair.tabs.resume();
        assertTrue(ChatPair.waitFor(() -> badge.getVisibility() == View.GONE, 5000));
        // Id 100 is the notification incoming chats post (IncomingMessageHandlerTest reads the
        // same id), so reading the conversation must also remove it.
        assertNull(shadowOf((NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100));
    }
}
