/*
 * Robolectric tests of adding a contact by phone number. The first test installs a three-entry
 * phone book and opens the add screen from the new-friends screen. It filters by name and by
 * number, sends a friend request from the found user's screen, and checks the toast, the result
 * intent, the stored record and the request the peer receives. It then follows the invite of the
 * unregistered entry to an SMS intent. The other tests cover a short number, a friend, one's own
 * number and a server that cannot be reached.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static com.mimevel.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.chat.ChatFixture;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.entity.Contact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: find a user by phone and ask them to be a friend; invite one who is not registered. */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failing ones included, so sign-in state does not carry over.
        ChatFixture.reset();
    }

    /**
     * Waits until the activity has requested a start, then builds SearchUserInfoActivity from that
     * exact intent, so it gets the extras that were sent.
     */
    private static SearchUserInfoActivity next(Activity from) throws Exception {
        // peek leaves the intent queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SearchUserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void findsAUserAndSendsARequestOrInvitesBySms() throws Exception {
        String me = ChatFixture.newAccount();
        String other = ChatFixture.newAccount();
        String stranger = TestAccounts.newPhone();
        // The other account's number is stored with a space and a dash, so 13912345678 becomes
        // "139 1234-5678"; the search by the bare number below still has to find it.
        ChatFixture.PhoneBook.install(new String[]{"张三", other.substring(0, 3) + " " + other.substring(3, 7) + "-" + other.substring(7)},
                new String[]{"李四", stranger}, new String[]{"王五", "13800000000"});
        // try-with-resources closes the peer even when an assertion fails.
        try (ChatFixture.Peer peer = new ChatFixture.Peer(other, "peer")) {
            ChatFixture.signIn(me);
            NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
            newFriends.findViewById(R.id.qz_dong_id_new_friend_title_right_rl).performClick();
            AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                    shadowOf(newFriends).getNextStartedActivity()).setup().get();
            View root = add.getWindow().getDecorView();
            ListView list = add.findViewById(R.id.qz_dong_id_add_contact_lv);
            assertEquals(3, list.getCount());
            type(root, R.id.qz_dong_id_add_contact_et_search_phone, "李");
            // The filter is polled rather than asserted at once, because the list may update
            // later.
            waitFor(() -> list.getCount() == 1);
            assertEquals(stranger, ((Contact) list.getItemAtPosition(0)).getPhone());
            type(root, R.id.qz_dong_id_add_contact_et_search_phone, other);
            waitFor(() -> list.getCount() == 1 && ((Contact) list.getItemAtPosition(0)).getName().equals("张三"));
            // A full number also shows the search bar holding that number, and tapping it opens
            // the found user's screen.
            assertEquals(View.VISIBLE, root.findViewById(R.id.qz_dong_id_add_contact_search_gold_rl).getVisibility());
            assertEquals(other, text(root, R.id.qz_dong_id_add_contact_tv_search_text));
            root.findViewById(R.id.qz_dong_id_add_contact_search_gold_rl).performClick();
            SearchUserInfoActivity found = next(add);
            assertEquals("账号：" + other, text(found.getWindow().getDecorView(), R.id.qz_dong_id_search_user_info_tv_phone));
            found.findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts).performClick();
            // The request dialog is the latest one shown; its decor view is searched so the text
            // field and the send button are found inside it.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            type(dialog, R.id.qz_dong_id_dialog_add_request_et_content, "我是同事");
            dialog.findViewById(R.id.qz_dong_id_dialog_add_request_send_rl).performClick();
            waitForToast("好友请求已发送");
            // Success finishes the found screen with result set to true and leaves a VERIFICATION
            // record for the other account.
            assertTrue(found.isFinishing());
            assertTrue(shadowOf(found).getResultIntent().getBooleanExtra("result", false));
            assertEquals("VERIFICATION", AddRequestRecordDao.getInstance().findByUsername(other).getRecordStatus());
            JsonObject request = peer.next("FRIEND_ADD_REQUEST");
            assertEquals(me, request.get("username").getAsString());
            assertEquals("我是同事", request.get("content").getAsString());

            type(root, R.id.qz_dong_id_add_contact_et_search_phone, "");
            waitFor(() -> list.getCount() == 3);
            // The row view and its id are passed so the item click listener receives what a real
            // tap would give.
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));   // 李四, not registered
            SearchUserInfoActivity invite = next(add);
            View inviteRoot = invite.getWindow().getDecorView();
            // An unregistered number shows the invite panel, with the number where the nickname
            // would be.
            assertEquals(View.VISIBLE, inviteRoot.findViewById(R.id.qz_dong_id_search_user_info_without_register_info_ll).getVisibility());
            assertEquals(stranger, text(inviteRoot, R.id.qz_dong_id_search_user_info_without_register_tv_nickname));
            inviteRoot.findViewById(R.id.qz_dong_id_search_user_info_without_register_btn_invite).performClick();
            // The share targets sit in a GridView nested somewhere in the dialog, so findGrid
            // searches the view tree for it.
            GridView targets = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            targets.performItemClick(targets.getChildAt(2), 2, 2);   // 短信
            Intent sms = shadowOf(invite).getNextStartedActivity();
            // The SMS intent carries only the "smsto:" scheme with no recipient, and its body must
            // contain the download text.
            assertEquals("smsto:", sms.getDataString());
            assertTrue(sms.getStringExtra("sms_body").contains("下载地址"));
        }
    }

    /** A number not 11 long is refused, a friend's opens their details, my own is refused by the server. */
    @Test
    public void refusesShortNumbersFriendsAndMyself() throws Exception {
        String me = ChatFixture.newAccount();
        String friend = ChatFixture.newAccount();
        ChatFixture.befriend(me, friend);
        ChatFixture.PhoneBook.install();
        ChatFixture.signIn(me);
        // The friend must be in the contact table before a search can recognise the number as a
        // friend.
        waitFor(() -> ContactDao.getInstance().findByPhone(friend) != null);
        AddContactActivity add = Robolectric.setupActivity(AddContactActivity.class);
        View root = add.getWindow().getDecorView();
        View search = root.findViewById(R.id.qz_dong_id_add_contact_search_gold_rl);

        type(root, R.id.qz_dong_id_add_contact_et_search_phone, "1390000");
        search.performClick();
        waitForToast("联系人手机号码格式有误！");

        type(root, R.id.qz_dong_id_add_contact_et_search_phone, friend);
        search.performClick();
        // A known friend opens ContactInfoActivity directly, with the contact in contactInfo,
        // instead of the search screen.
        Intent details = shadowOf(add).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(friend, ((Contact) details.getSerializableExtra("contactInfo")).getPhone());

        type(root, R.id.qz_dong_id_add_contact_et_search_phone, me);
        search.performClick();
        // My own number passes the local checks and opens the user screen; the server refuses only
        // after send.
        SearchUserInfoActivity mine = next(add);
        mine.findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_add_request_send_rl).performClick();
        waitForToast("不能添加自己为好友");
        // On refusal the screen stays open and no request record exists for my number.
        assertFalse(mine.isFinishing());
        assertNull(AddRequestRecordDao.getInstance().findByUsername(me));
    }

    /** The request cannot reach the server: the wait ends with a notice and the screen stays. */
    @Test
    public void unreachableServerEndsTheWaitWithANotice() throws Exception {
        // No sign-in here: a random username is set, and the user screen is opened straight from
        // an intent with the userInfo and type extras.
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        UserInfoDto user = new UserInfoDto();
        user.setUsername(TestAccounts.newPhone());
        SearchUserInfoActivity found = Robolectric.buildActivity(SearchUserInfoActivity.class,
                new Intent().putExtra("userInfo", user).putExtra("type", "ADD_CONTACTS")).setup().get();
        // server.port is 1 only while the request is sent, and finally always clears it so later
        // tests are unaffected.
        System.setProperty("server.port", "1");
        try {
            found.findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_add_request_send_rl).performClick();
            waitForToast("网络不可用，请检查网络连接");
        } finally {
            System.clearProperty("server.port");
        }
        // The failure path must close the progress dialog.
        assertFalse(found.progressDialog.isShowing());
        assertFalse(found.isFinishing());
    }

    /**
     * Depth-first search that returns the first GridView found, or null if there is none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
