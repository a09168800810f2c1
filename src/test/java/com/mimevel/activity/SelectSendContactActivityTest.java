/*
 * Tests the location-sharing screens: picking friends in SelectSendContactActivity sends a chat
 * message carrying the location, and picking phone contacts in SelectSendPhoneContactsActivity
 * hands off an SMS intent. Both allow at most three picks, read the position from AppState, and
 * refuse when no recipient or position is usable. The friend test runs against a ChatPair whose
 * accounts and messages live on the server, so tearDown closes it, or resets ChatPair when none
 * was made.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mimevel.AppState;
import com.mimevel.ChatPair;
import com.mimevel.TestAccounts;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.chat.ChatFixture;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.engine.impl.UserEngineImpl;
import com.mimevel.entity.Contact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Sending my location to up to three friends, or by SMS to up to three phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class SelectSendContactActivityTest {
    private ChatPair pair;

    @After
    public void tearDown() throws Exception {
        // A test that made a ChatPair closes it; the others still call ChatPair.reset so chat
        // state does not carry into the next test.
        if (pair != null) pair.close();
        else ChatPair.reset();
    }

    private static void tapRows(ListView list, int... rows) {
        // getView builds a row view first so the click carries a real view, as a tap would.
        for (int row : rows) list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void locationGoesToAtMostThreeFriends() throws Exception {
        pair = new ChatPair(true);
        // Each new account asks to add me and is accepted on my side, giving four contacts once
        // pair.friend is counted.
        for (int i = 0; i < 3; i++) {
            String other = TestAccounts.newPhone();
            ChatPair.register(other);
            new UserEngineImpl().addUserContact(other, ChatPair.PASSWORD, null, "", pair.me, "hi");
            new UserEngineImpl().responseAddFriend(pair.me, ChatPair.PASSWORD, other, "", "ASK_SUBSCRIBE", "");
        }
        pair.signIn();
        assertTrue(ChatPair.waitFor(() -> ContactDao.getInstance().findAll().size() == 4, 10000));
        // AppState holds the position the send code reads; setting it here makes a location
        // available.
        AppState.longitude = 116.5;
        AppState.latitude = 39.75;
        Contact friend = ContactDao.getInstance().findByPhone(pair.friend);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent().putExtra("contactInfo", friend)).setup().get();
        info.findViewById(R.id.qz_dong_id_contact_info_location_share_rl).performClick();
        SelectSendContactActivity screen = Robolectric.buildActivity(SelectSendContactActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView list = screen.contactListView;
        int mine = 0;
        while (!pair.friend.equals(((Contact) list.getAdapter().getItem(mine)).getPhone())) mine++;
        tapRows(list, mine, (mine + 1) % 4, (mine + 2) % 4, (mine + 3) % 4);
        assertTrue(ChatPair.waitFor(() -> "最多只能选择3个联系人".equals(ShadowToast.getTextOfLatestToast()), 2000));
        screen.findViewById(R.id.qz_dong_id_select_send_contact_btn_confirm).performClick();
        assertTrue(screen.isFinishing());

        JsonObject got = pair.received();
        while (!"CHAT".equals(got.get("lxtMsgType").getAsString())) got = pair.received();
        assertEquals(pair.me, got.get("username").getAsString());
        assertEquals("", got.get("content").getAsString());
        // The location travels in lxtLocationDto with empty text content, and its latitude must
        // equal AppState's exactly.
        assertEquals(39.75, got.getAsJsonObject("lxtLocationDto").get("latitude").getAsDouble(), 0);
        // Counts outgoing messages over all conversations; exactly three shows the refused fourth
        // tap added no recipient.
        assertTrue(ChatPair.waitFor(() -> {
            int sent = 0;
            for (Contact contact : ContactDao.getInstance().findAll()) {
                for (UserMessage message : UserMessageDao.getInstance().findConversation(contact.getPhone())) {
                    if (message.getIoType() == Direction.OUT) sent++;
                }
            }
            return sent == 3;
        }, 5000));
    }

    /** Checked friends that all lack a number get nothing sent: no success shown, the screen stays. */
    @Test
    public void noSuccessWhenNoCheckedFriendHasANumber() {
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        // A contact with a nickname but no phone, owned by the current user.
        Contact blank = new Contact();
        blank.setNickname("小红");
        blank.setSortLetter("小红");
        blank.setAdmin(MainApp.getInstance().getUsername());
        ContactDao.getInstance().save(blank);
        AppState.longitude = 116.5;
        AppState.latitude = 39.75;
        SelectSendContactActivity screen = Robolectric.setupActivity(SelectSendContactActivity.class);
        tapRows(screen.contactListView, 0);
        screen.findViewById(R.id.qz_dong_id_select_send_contact_btn_confirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no checked friend having a number, the user-info error toast appears and the screen
        // stays open.
        assertEquals(screen.getString(R.string.qz_dong_string_main_user_info_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void locationGoesBySmsToAtMostThreePhoneContacts() {
        // The first number is written with a space and a hyphen, while the expected recipient is
        // digits only.
        ChatFixture.PhoneBook.install(new String[]{"Ann", "138 0000-0001"}, new String[]{"Bob", "13800000002"},
                new String[]{"Cid", "13800000003"}, new String[]{"Dan", "13800000004"});
        // This nickname preference is the name the SMS body introduces.
        MainApp.getInstance().getPreferences().edit().putString("showNickname", "Eve").commit();
        SelectSendContactActivity friends = Robolectric.setupActivity(SelectSendContactActivity.class);
        friends.findViewById(R.id.qz_dong_id_select_send_contact_jump_to_phone_contacts).performClick();
        SelectSendPhoneContactsActivity screen = Robolectric.buildActivity(SelectSendPhoneContactsActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        View confirm = screen.findViewById(R.id.qz_dong_id_select_send_phone_contacts_btn_confirm);
        confirm.performClick();
        assertTrue(ChatPair.waitFor(() -> "请选择联系人".equals(ShadowToast.getTextOfLatestToast()), 2000));
        tapRows(screen.contactList, 0, 1, 2, 3);
        assertTrue(ChatPair.waitFor(() -> "最多只能选择3个联系人".equals(ShadowToast.getTextOfLatestToast()), 2000));
        confirm.performClick();
        // The position is read at confirm time; with none known, the refusal toast shows and no
        // activity is started.
        assertTrue(ChatPair.waitFor(() -> "暂时无法获取您的位置".equals(ShadowToast.getTextOfLatestToast()), 2000));
        assertNull(shadowOf(screen).getNextStartedActivity());
        AppState.longitude = 116.5;
        AppState.latitude = 39.75;
        confirm.performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Recipients are joined by ; in the URI and sorted here because their order is not
        // asserted; only the first three taps count, so the fourth number is absent.
        List<String> numbers = Arrays.asList(sms.getData().getSchemeSpecificPart().split(";"));
        Collections.sort(numbers);
        assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), numbers);
        // Coordinates are shown as degrees, minutes and seconds: 116.5 gives 116°30′0.0″ since 0.5
        // × 60 = 30, and 39.75 gives 39°45′0.0″.
        assertTrue(sms.getStringExtra("sms_body").startsWith("我是Eve，我在东经：116°30′0.0″,北纬：39°45′0.0″"));
    }
}
