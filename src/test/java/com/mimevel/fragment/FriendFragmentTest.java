/*
 * Checks the friends tab: ten friends with chosen display names appear in the list with their
 * presence. Closing a friend's connection flips that friend's presence, and the letter side bar
 * jumps the list and shows, then hides, the letter overlay. ChatFixture supplies accounts,
 * friendships, the connected Peer and sign-in, and tearDown resets it after every test.
 */
package com.mimevel.fragment;

import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.chat.ChatFixture.HTTP;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.chat.ChatFixture;
import com.mimevel.view.SideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the friends tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    @After
    public void tearDown() throws Exception {
        ChatFixture.reset();
    }

    /**
     * Returns the status text of name's row, or null while that row is not in the list. Rows come
     * in two layouts, with and without a letter header, each with its own status view id, so a
     * failed first lookup falls back to the second.
     */
    static String status(ListView list, String name) {
        View row = ChatFixture.friendRow(list, name);
        if (row == null) return null;
        TextView s = row.findViewById(R.id.qz_dong_id_fragment_friend_item_has_letter_tv_line_status);
        return (s != null ? s : (TextView) row.findViewById(R.id.qz_dong_id_fragment_friend_item_without_letter_tv_line_status)).getText().toString();
    }

    @Test
    public void listsFriendsWithPresenceAndJumpsByLetter() throws Exception {
        String me = ChatFixture.newAccount();
        // Zoe is the only name under Z and sits last, far from the top, so jumping to Z must
        // scroll the list.
        String[] names = {"Bob", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon", "Zoe"};
        String bob = null;
        for (String name : names) {
            String friend = ChatFixture.newAccount();
            ChatFixture.befriend(me, friend);
            TestAccounts.ok(HTTP.editUserContact(me, "secret1", friend, name, ""));
            // The first friend made, shown as Bob, is the one later brought online.
            if (bob == null) bob = friend;
        }
        // The Peer connects as Bob before sign-in, so he is already online when the list first
        // loads.
        ChatFixture.Peer bobOnline = new ChatFixture.Peer(bob, "peer");
        MainTabActivity main = ChatFixture.signIn(me);
        main.findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_friend).performClick();
        ListView list = main.findViewById(R.id.qz_dong_id_fragment_friend_listview);
        // The count is one more than the friends, so the list holds one row besides them.
        waitFor(() -> list.getCount() == names.length + 1 && "在线".equals(status(list, "Bob")));
        assertEquals("离线", status(list, "Cat"));

        bobOnline.close();
        waitFor(() -> "离线".equals(status(list, "Bob")));

        SideBar sideBar = main.findViewById(R.id.qz_dong_id_fragment_friend_sidebar);
        // The bar is taken as 28 equal bands, and 26.5/28 of its height is the middle of band 26
        // counting from 0. For example, a height of 280 gives y 265, inside the band from 260 to
        // 270.
        float y = sideBar.getHeight() * 26.5f / 28;   // "Z"
        long now = SystemClock.uptimeMillis();
        // A touch-down at x 5 selects the letter, which must show in the overlay at once and
        // scroll the list so Zoe's row appears.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("Z", TestAccounts.text(main.getWindow().getDecorView(), R.id.qz_dong_id_fragment_friend_tv_dialog));
        waitFor(() -> status(list, "Zoe") != null && list.getFirstVisiblePosition() > 0);
        // Lifting the finger must hide the letter overlay again.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.qz_dong_id_fragment_friend_tv_dialog).getVisibility());
    }
}
