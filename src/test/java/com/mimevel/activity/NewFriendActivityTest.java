/*
 * Checks the new-friend list against live accounts from ChatFixture. The first test builds a
 * NewFriendAdapter directly and reuses one record's row for another, so nothing from the first
 * record may carry over. The second test creates four accounts, with a peer listening for three of
 * them. Two requests are sent to me and one from me, which is refused. It then walks the badge,
 * accepting, rejecting, asking again, the waiting and added rows, and a long-press delete. Peers
 * close through try-with-resources, and the fixture is reset after each test.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static com.mimevel.chat.ChatFixture.HTTP;
import static com.mimevel.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.adapter.NewFriendAdapter;
import com.mimevel.chat.ChatFixture;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.entity.Contact;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 5: friend requests arrive, are accepted, rejected, asked again and deleted; the new-friend badge. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityTest {

    @After
    public void tearDown() throws Exception {
        // Resets the chat fixture after every test, including one that failed.
        ChatFixture.reset();
    }

    /** The request row of phone, or null. */
    private static View row(ListView list, String phone) {
        // Only rows currently laid out as children are searched, so a record scrolled off the
        // screen counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (phone.equals(text(list.getChildAt(i), R.id.qz_dong_id_new_friend_lv_item_tv_name))) return list.getChildAt(i);
        }
        return null;
    }

    private static String status(ListView list, String phone) {
        View row = row(list, phone);
        // null means no row shows phone; the tests use that to see a record removed.
        return row == null ? null : text(row, R.id.qz_dong_id_new_friend_lv_item_btn_RecordStatus);
    }

    private static SearchUserInfoActivity tap(NewFriendActivity activity, ListView list, String phone) {
        View row = row(list, phone);
        // The position comes from the row itself, so the click reaches the record it shows
        // whatever order the list has.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Tapping a request row starts SearchUserInfoActivity; that intent is built into a live
        // activity so its buttons can be pressed.
        return Robolectric.buildActivity(SearchUserInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static AddRequestRecord record(String status, String remark) {
        AddRequestRecord record = new AddRequestRecord();
        // Each record gets a fresh phone, so the two rows differ in their name too.
        record.setUsername(TestAccounts.newPhone());
        record.setRecordStatus(status);
        record.setRemark(remark);
        return record;
    }

    /** A recycled row keeps neither the remark nor the button action of the record it showed before. */
    @Test
    public void recycledRowShowsOnlyItsOwnRecord() {
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        NewFriendAdapter adapter = new NewFriendAdapter(ImageLoader.getInstance(), activity,
                Arrays.asList(record("REQUEST", "我是甲"), record("ADD", "")));
        // Row 0, a REQUEST with a remark, is built first and passed as convertView for row 1, an
        // ADD with an empty remark. The reused view must then show the empty remark, "已添加" and no
        // listener on the status button.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", text(row, R.id.qz_dong_id_new_friend_lv_item_tv_remark));
        assertEquals("已添加", text(row, R.id.qz_dong_id_new_friend_lv_item_btn_RecordStatus));
        assertFalse(row.findViewById(R.id.qz_dong_id_new_friend_lv_item_btn_RecordStatus).hasOnClickListeners());
    }

    @Test
    public void answersAsksAgainAndDeletesRequests() throws Exception {
        String me = ChatFixture.newAccount();
        String accepted = ChatFixture.newAccount(), rejected = ChatFixture.newAccount(), refuser = ChatFixture.newAccount();
        try (ChatFixture.Peer a = new ChatFixture.Peer(accepted, "peer");
             ChatFixture.Peer r = new ChatFixture.Peer(rejected, "peer");
             ChatFixture.Peer f = new ChatFixture.Peer(refuser, "peer")) {
            MainTabActivity main = ChatFixture.signIn(me);
            View badge = main.findViewById(R.id.qz_dong_id_main_tab_iv_new_friend);
            // A fresh account starts with the badge hidden.
            assertEquals(View.GONE, badge.getVisibility());
            TestAccounts.ok(HTTP.addUserContact(accepted, "secret1", null, "", me, "我是甲"));
            TestAccounts.ok(HTTP.addUserContact(rejected, "secret1", null, "", me, "我是乙"));
            // Here me asks refuser, the reverse direction of the two requests above.
            TestAccounts.ok(HTTP.addUserContact(me, "secret1", null, "", refuser, "我是你朋友"));
            // Waits until refuser has received the request, so the refusal cannot be sent before
            // it.
            f.next("FRIEND_ADD_REQUEST");
            // The ASK_UNSUBSCRIBE answer is what the list later shows as "未通过".
            TestAccounts.ok(HTTP.responseAddFriend(refuser, "secret1", me, "", "ASK_UNSUBSCRIBE", ""));
            waitFor(() -> badge.getVisibility() == View.VISIBLE);

            main.findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_friend).performClick();
            ListView friends = main.findViewById(R.id.qz_dong_id_fragment_friend_listview);
            // The first row of the friend list opens the new-friend screen; opening it must clear
            // the badge.
            friends.performItemClick(friends.getChildAt(0), 0, 0);
            NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            waitFor(() -> badge.getVisibility() == View.GONE);
            ListView list = newFriends.findViewById(R.id.qz_dong_id_new_friend_lv);
            // Records load asynchronously: the two incoming requests must read "接受" and the
            // refused outgoing one "未通过".
            waitFor(() -> "接受".equals(status(list, accepted)) && "接受".equals(status(list, rejected))
                    && "未通过".equals(status(list, refuser)));
            assertEquals("我是甲", text(row(list, accepted), R.id.qz_dong_id_new_friend_lv_item_tv_remark));

            // Accepting from the row's button sends ASK_SUBSCRIBE to that peer. Afterwards the row
            // reads "已添加" and the contact is stored through ContactDao.
            row(list, accepted).findViewById(R.id.qz_dong_id_new_friend_lv_item_btn_RecordStatus).performClick();
            assertEquals("ASK_SUBSCRIBE", a.next("FRIEND_ADD_RESPONSE").get("content").getAsString());
            waitFor(() -> "已添加".equals(status(list, accepted)) && ContactDao.getInstance().findByPhone(accepted) != null);

            SearchUserInfoActivity answer = tap(newFriends, list, rejected);
            answer.findViewById(R.id.qz_dong_id_search_user_info_btn_reject).performClick();
            assertEquals("ASK_UNSUBSCRIBE", r.next("FRIEND_ADD_RESPONSE").get("content").getAsString());
            // A rejected request disappears from the list.
            waitFor(() -> row(list, rejected) == null);

            SearchUserInfoActivity again = tap(newFriends, list, refuser);
            again.findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            type(dialog, R.id.qz_dong_id_dialog_add_request_et_content, "再加一次");
            dialog.findViewById(R.id.qz_dong_id_dialog_add_request_send_rl).performClick();
            waitForToast("好友请求已发送");
            assertEquals("再加一次", f.next("FRIEND_ADD_REQUEST").get("content").getAsString());
            // The result of SearchUserInfoActivity is handed back to the new-friend screen, which
            // then finishes.
            shadowOf(newFriends).receiveResult(shadowOf(newFriends).getNextStartedActivityForResult().intent, 0, shadowOf(again).getResultIntent());
            assertEquals(true, newFriends.isFinishing());

            // A new screen is built, so the list reloads from the stored records; the repeated
            // request now reads "等待验证".
            newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
            ListView records = newFriends.findViewById(R.id.qz_dong_id_new_friend_lv);
            assertEquals("等待验证", status(records, refuser));
            View waiting = row(records, refuser);
            records.performItemClick(waiting, records.getPositionForView(waiting), 0);
            // Tapping a record still waiting only shows a toast.
            waitForToast("请耐心等待验证通过！");
            View row = row(records, accepted);
            records.performItemClick(row, records.getPositionForView(row), 0);
            // Tapping an added record opens a page whose contactInfo extra is that contact.
            assertEquals(accepted, ((Contact) shadowOf(newFriends).getNextStartedActivity().getSerializableExtra("contactInfo")).getPhone());
            // The long-click listener is called directly; confirming the dialog it opens deletes
            // the record.
            records.getOnItemLongClickListener().onItemLongClick(records, row, records.getPositionForView(row), 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
            waitFor(() -> row(records, accepted) == null);
            assertNull(row(records, accepted));
        }
    }
}
