/*
 * Robolectric tests of the cipher history. The first test passes a full record and a bare one,
 * inbound and outbound, through both adapters, and checks that a row recycled from the full record
 * keeps none of its details. The second signs in a ChatPair and has the friend send a cipher code.
 * It then opens the history from the home tab, reopens it to pick up a new record, and opens an
 * item to load its place, show it on the map and delete it. longPress builds a held touch from
 * MotionEvents and the looper clock.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.TestAccounts;
import com.mimevel.R;
import com.mimevel.adapter.BdCipherChatAdapter;
import com.mimevel.adapter.BdCipherListAdapter;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.Contact;
import com.mimevel.model.Direction;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 9: the cipher history, an item's screen, its place on the map, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class BDCipherActivityTest {

    private ChatPair pair;

    @Before
    public void open() throws Exception {
        // The static chat and location state is reset before every test, whether or not the test
        // uses a ChatPair.
        ChatPair.reset();
    }

    @After
    public void close() throws Exception {
        // Only the second test sets pair, so the first has nothing to close.
        if (pair != null) pair.close();
    }

    /** Holds a finger on row position until the list takes it as a long press; gives the menu shown. */
    private static Dialog longPress(ListView list, int position) {
        View row = list.getChildAt(position);
        // The middle of the row, in list coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper one second with the finger down lets the long-press timeout pass
        // before the up event.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The down time is reused with a later event time, so both events belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return ShadowDialog.getLatestDialog();
    }

    private static BdCipherInfo cipher(Direction io, String phone, String code) {
        BdCipherInfo info = new BdCipherInfo();
        info.setIoType(io);
        info.setSenderNumber(phone);
        info.setReceiveNumber(phone);
        info.setBdCipherCode(code);
        return info;
    }

    /** A row reused for a bare record keeps nothing of the full record it showed before, on either side. */
    @Test
    public void reusedRowsShowOnlyTheirOwnRecord() throws Exception {
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        Contact known = new Contact();
        known.setPhone(TestAccounts.newPhone());
        known.setNickname("小红");
        known.setAdmin(MainApp.getInstance().getUsername());
        ContactDao.getInstance().save(known);
        // Row 0 holds the incoming (left) view ids and row 1 the outgoing (right) ones; the first
        // three are detail groups that must be hidden, and the fourth is the code text.
        int[][] details = {
                {R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_iam_rl, R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_longitude_and_latitude_ll,
                        R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_remark_message_rl, R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_bd_cipher_code},
                {R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_iam_rl, R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_longitude_and_latitude_ll,
                        R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_remark_message_rl, R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_bd_cipher_code}};
        Context context = MainApp.getInstance();
        for (Direction io : new Direction[] {Direction.IN, Direction.OUT}) {
            // The full record has a saved contact's number, a name, a place and a remark, so every
            // detail view is filled before the row is reused.
            BdCipherInfo full = cipher(io, known.getPhone(), "AB23CD");
            full.setIsLoaded("true");
            full.setSendName("小红");
            full.setLongitude("116.5");
            full.setLatitude("39.75");
            full.setContent("在路口");
            // The second record has an unknown random number and an empty code.
            List<BdCipherInfo> records = Arrays.asList(full, cipher(io, TestAccounts.newPhone(), ""));
            BdCipherChatAdapter chat = new BdCipherChatAdapter(context, records, null, ImageLoader.getInstance());
            // Row 1 is drawn into the view made for row 0, the way a ListView recycles rows.
            View row = chat.getView(1, chat.getView(0, null, null), null);
            int[] ids = details[io == Direction.IN ? 0 : 1];
            for (int i = 0; i < 3; i++) assertEquals(View.GONE, row.findViewById(ids[i]).getVisibility());
            assertEquals("", text(row, ids[3]));
            // The list adapter gets the same check: its name and code must be empty, not left over
            // from the full record.
            BdCipherListAdapter list = new BdCipherListAdapter(context, records, ImageLoader.getInstance());
            View listed = list.getView(1, list.getView(0, null, null), null);
            assertEquals("", text(listed, R.id.qz_dong_id_bd_cipher_lv_item_tv_name));
            assertEquals("", text(listed, R.id.qz_dong_id_bd_cipher_lv_item_tv_bd_cipher_code));
        }
    }

    @Test
    public void listsOpensLoadsShowsOnTheMapAndDeletes() throws Exception {
        pair = new ChatPair(true);
        // A cipher that another account generated on this device earlier.
        BdCipherInfo others = new BdCipherInfo();
        others.setSenderNumber("生成的北斗暗号");
        others.setReceiveNumber("生成的北斗暗号");
        others.setIoType(Direction.OUT);
        // Saved under another admin, so this account's history must not list it.
        others.setAdmin(TestAccounts.newPhone());
        others.setBdCipherCode("PQRSTU");
        BdCipherInfoDao.getInstance().save(others);

        MainTabActivity home = pair.signIn();
        String code = CheckBDCipherActivityTest.cipherOf(pair.friend, "小红");
        // The code is wrapped in the bracketed text that the history later shows word for word.
        pair.send(ChatPair.chat(pair.me, "【北斗暗号：" + code + "】"));
        // Waits until the app has stored the incoming cipher before the history is opened.
        waitFor(() -> BdCipherInfoDao.getInstance().findLatestByNumber(pair.friend) != null);

        home.findViewById(R.id.qz_dong_id_fragment_home_function_bd_cipher_rl).performClick();
        ActivityController<BDCipherActivity> opened = Robolectric.buildActivity(BDCipherActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        BDCipherActivity history = opened.get();
        ListView list = history.findViewById(R.id.qz_dong_id_bd_cipher_lv);
        // Only the received cipher is listed, not the one saved under the other admin.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("【北斗暗号：" + code + "】", text(list.getChildAt(0), R.id.qz_dong_id_bd_cipher_lv_item_tv_bd_cipher_code));

        // A cipher generated since the list was built is listed first on return, and a tap opens it.
        BdCipherInfo mine = new BdCipherInfo();
        mine.setSenderNumber("生成的北斗暗号");
        mine.setReceiveNumber("生成的北斗暗号");
        mine.setIoType(Direction.OUT);
        mine.setAdmin(pair.me);
        mine.setBdCipherCode("MNOPQR");
        BdCipherInfoDao.getInstance().save(mine);
        // Going through restart makes the activity rebuild its list, and the newly saved cipher
        // comes first.
        opened.pause().stop().restart().start().resume();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        BdCipherInfo tapped = (BdCipherInfo) shadowOf(history).getNextStartedActivity().getSerializableExtra("bdCipherInfo");
        assertEquals("MNOPQR", tapped.getBdCipherCode());

        // Position 1 is now the received cipher, and it opens in the item screen.
        list.performItemClick(null, 1, 1);
        BdCipherItemActivity item = Robolectric.buildActivity(BdCipherItemActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ListView chat = item.findViewById(R.id.qz_dong_id_bd_cipher_item_lv);
        assertEquals("【北斗暗号：" + code + "】",
                text(chat.getChildAt(0), R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_bd_cipher_code));

        // A cipher received in a chat holds only its code: its place is loaded first.
        Dialog menu = longPress(chat, 0);
        // A received cipher has no coordinates yet, so the map entry stays hidden until the place
        // is loaded.
        assertEquals(View.GONE, menu.findViewById(R.id.qz_dong_id_dialog_location).getVisibility());
        menu.findViewById(R.id.qz_dong_id_dialog_load_bd_cipher).performClick();
        // Loading stores longitude 116.5, and the extra looper pass lets the screen update before
        // the next press.
        waitFor(() -> "116.5".equals(BdCipherInfoDao.getInstance().findLatestByNumber(pair.friend).getLongitude()));
        ShadowLooper.idleMainLooper();

        longPress(chat, 0).findViewById(R.id.qz_dong_id_dialog_location).performClick();
        // Latitude 39.75 and longitude 116.5 go into a geo: URI with six decimals, latitude first.
        assertEquals("geo:39.750000,116.500000", shadowOf(item).getNextStartedActivity().getDataString());

        // Delete asks for confirmation; after the positive button the record is gone and the item
        // screen finishes.
        longPress(chat, 0).findViewById(R.id.qz_dong_id_dialog_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(BdCipherInfoDao.getInstance().findLatestByNumber(pair.friend));
        assertTrue(item.isFinishing());
    }
}
