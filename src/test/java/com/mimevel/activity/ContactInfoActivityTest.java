/*
 * Walks one account through a friend's details screen, with a second account on the other side.
 * open waits for the friend's row in the friend list, taps it and builds the details screen from
 * the intent the home screen started. The first test reads the details, edits the remark through
 * the remark screen, then reopens the friend under the new name and deletes them; a Peer connected
 * as the friend sees the deletion. In the second test the friend deletes me first, so my delete is
 * refused. tearDown resets the chat fixture.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static com.mimevel.chat.ChatFixture.HTTP;
import static com.mimevel.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.chat.ChatFixture;
import com.mimevel.dao.ContactDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: a friend's details, their remark name and description, deleting them. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        ChatFixture.reset();
    }

    private static ContactInfoActivity open(MainTabActivity main, ListView list, String name) throws Exception {
        // The list fills after sign-in, so the test waits for the row before tapping it.
        waitFor(() -> ChatFixture.friendRow(list, name) != null);
        ChatFixture.tapFriend(list, name);
        return Robolectric.buildActivity(ContactInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsEditsAndDeletesAFriend() throws Exception {
        String me = ChatFixture.newAccount();
        String friend = ChatFixture.newAccount();
        ChatFixture.befriend(me, friend);
        // The friend's own profile sets the name Frank and the area and signature checked below.
        TestAccounts.ok(HTTP.uploadUserInfo(friend, "secret1", "Frank", "女", "北京", null, null, null, null, null, null, "hello"));
        // The peer opens before sign-in and is closed by try-with-resources when the block ends.
        try (ChatFixture.Peer other = new ChatFixture.Peer(friend, "peer")) {
            MainTabActivity main = ChatFixture.signIn(me);
            main.findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_friend).performClick();
            ListView list = main.findViewById(R.id.qz_dong_id_fragment_friend_listview);

            ContactInfoActivity info = open(main, list, "Frank");
            View root = info.getWindow().getDecorView();
            // No remark is set yet, so the remark name field shows the friend's own name.
            assertEquals("Frank", text(root, R.id.qz_dong_id_contact_info_tv_remark_name));
            assertEquals("账号：" + friend, text(root, R.id.qz_dong_id_contact_info_tv_phone));
            assertEquals("hello", text(root, R.id.qz_dong_id_contact_info_tv_signature));
            assertEquals("北京", text(root, R.id.qz_dong_id_contact_info_tv_area));

            root.findViewById(R.id.qz_dong_id_contact_info_contact_remark_info_rl).performClick();
            Intent edit = shadowOf(info).getNextStartedActivity();
            ContactRemarkInfoActivity remark = Robolectric.buildActivity(ContactRemarkInfoActivity.class, edit).setup().get();
            View form = remark.getWindow().getDecorView();
            TestAccounts.type(form, R.id.qz_dong_id_contact_remark_info_et_remark_name, "Franky");
            TestAccounts.type(form, R.id.qz_dong_id_contact_remark_info_et_remark_description, "from work");
            form.findViewById(R.id.qz_dong_id_contact_remark_info_btn_finish).performClick();
            waitForToast("更新成功！");
            assertTrue(remark.isFinishing());
            // The description is checked on the server's contact list and the remark name in the
            // local database, so both places were updated.
            assertTrue(HTTP.getAllUserContact(me, "secret1", "1", "999", "SUB_BOTH").contains("\"remarkDescription\":\"from work\""));
            assertEquals("Franky", ContactDao.getInstance().findByPhone(friend).getRemarkName());
            // Returning from the remark screen with result 0 closes the details screen, so it is
            // opened again below under the new name.
            shadowOf(info).receiveResult(edit, 0, null);
            assertTrue(info.isFinishing());

            info = open(main, list, "Franky");
            info.findViewById(R.id.qz_dong_id_contact_info_delete_rl).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
            waitFor(info::isFinishing);
            // The peer receives a FRIEND_DELETE event naming me.
            assertEquals(me, other.next("FRIEND_DELETE").get("username").getAsString());
            assertFalse(HTTP.getAllUserContact(friend, "secret1", "1", "999", "SUB_BOTH").contains(me));
            // The friend list shrinks to one row once the deletion reaches it.
            waitFor(() -> list.getCount() == 1);
        }
    }

    /** Deleting a friend who has already deleted me: the server's refusal is shown and the screen stays. */
    @Test
    public void deletingAFriendWhoLeftIsRefused() throws Exception {
        String me = ChatFixture.newAccount();
        String friend = ChatFixture.newAccount();
        ChatFixture.befriend(me, friend);
        MainTabActivity main = ChatFixture.signIn(me);
        main.findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_friend).performClick();
        ContactInfoActivity info = open(main, main.findViewById(R.id.qz_dong_id_fragment_friend_listview), friend);
        // The friend deletes me through the server while my details screen is still open.
        TestAccounts.ok(HTTP.deleteUserContact(friend, "secret1", me));
        // Waits until the local copy of the friend is gone, then deletes from the still-open
        // screen.
        waitFor(() -> ContactDao.getInstance().findByPhone(friend) == null);
        info.findViewById(R.id.qz_dong_id_contact_info_delete_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
        waitForToast("该联系人不存在");
        assertFalse(info.isFinishing());
    }
}
