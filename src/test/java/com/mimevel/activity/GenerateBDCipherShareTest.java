/*
 * Tests the cipher-generation screen. setFix simulates a GPS location that the home screen copies
 * into AppState, openGenerate waits for it and opens the generate screen from the home shortcut,
 * and generateCode submits a name and remark and reads the six-character code from the result
 * dialog. The fields tabs, generate and pair hold whatever a test built, so close can tear it down
 * even after a failed assertion. ChatPair.reset runs before every test. The other tests cover the
 * refusals before a request, a request to a port with no listener, the SMS target with no SMS app,
 * and sharing to every target and then returning to the screen.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mimevel.AppState;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.util.EngineFactory;
import com.mimevel.view.BdCipherDialog;
import com.mimevel.view.GeneratedBdCipherDialog;
import com.mimevel.view.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** Jobs 6 and 7: generate a location cipher from the home screen, then share it; the checks before a request. */
@RunWith(RobolectricTestRunner.class)
public class GenerateBDCipherShareTest {

    /**
     * Null until a test builds the screen; close skips whichever are still null.
     */
    private ActivityController<MainTabActivity> tabs;
    private ActivityController<GenerateBDCipherActivity> generate;
    private ChatPair pair;

    @Before
    public void open() throws Exception {
        ChatPair.reset();
    }

    @After
    public void close() throws Exception {
        // Tears down the generate screen first, then the chat pair, then the home tabs.
        if (generate != null) generate.pause().stop().destroy();
        if (pair != null) pair.close();
        if (tabs != null) tabs.pause().stop().destroy();
    }

    /** The device's fix, as the location service hands it on. */
    static void setFix() {
        // Zeroed first so that openGenerate's wait for a non-zero longitude can't be met by a
        // value left over from an earlier test.
        AppState.longitude = 0;
        AppState.latitude = 0;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.404);
        fix.setLatitude(39.915);
        fix.setTime(System.currentTimeMillis());
        // The simulated location goes through the shadow of the app's LocationManager, so it takes
        // the same path a real location would.
        ShadowLocationManager location = shadowOf((LocationManager) MainApp.getInstance().getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.simulateLocation(fix);
    }

    /** Waits for the home screen to have the fix, then opens the generate screen from its shortcut. */
    private GenerateBDCipherActivity openGenerate(MainTabActivity home) throws Exception {
        waitFor(() -> AppState.longitude != 0);
        home.findViewById(R.id.qz_dong_id_fragment_home_send_bd_cipher).performClick();
        // The shortcut only starts an intent; the test asserts its target and builds the activity
        // from that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GenerateBDCipherActivity.class.getName(), next.getComponent().getClassName());
        generate = Robolectric.buildActivity(GenerateBDCipherActivity.class, next).setup();
        return generate.get();
    }

    /** Types a name and a remark, taps generate and waits for the cipher dialog; gives the code shown. */
    private static String generateCode(GenerateBDCipherActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        TestAccounts.type(root, R.id.qz_dong_id_generate_bdcipher_et_i_am, name);
        TestAccounts.type(root, R.id.qz_dong_id_generate_bdcipher_et_content, "在门口");
        activity.findViewById(R.id.qz_dong_id_generate_bdcipher_btn_generate).performClick();
        // Polls until the newest dialog is the generated-cipher dialog, because the code arrives
        // from a request.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GeneratedBdCipherDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        assertEquals(name, text(shown, R.id.qz_dong_id_dialog_generate_bd_cipher_tv_iam_result));
        String code = text(shown, R.id.qz_dong_id_dialog_generate_bd_cipher_tv_bd_cipher_code_result);
        // The displayed text must be the bracketed prefix, six characters from 0-9 and A-Z, and
        // the closing bracket. The prefix is six characters long, so substring(6, 12) gives the
        // code: "【北斗暗号：AB23CD】" becomes "AB23CD".
        assertTrue(code, code.matches("【北斗暗号：[0-9A-Z]{6}】"));
        return code.substring(6, 12);
    }

    @Test
    public void generatesShowsAndSavesTheCode() throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), ChatPair.PASSWORD);
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword(ChatPair.PASSWORD);
        setFix();
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        String code = generateCode(openGenerate(tabs.get()), "小明");

        // The local record is found under the number label that generation saves, and it must
        // carry the same code and the signed-in phone as admin.
        BdCipherInfo saved = BdCipherInfoDao.getInstance().findLatestByNumber("生成的北斗暗号");
        assertEquals(code, saved.getBdCipherCode());
        assertEquals(phone, saved.getAdmin());
        // Queries the server with the same account for the code, and checks that the stored sender
        // name and longitude match what the screen sent.
        BdCipherResult onServer = new Gson().fromJson(EngineFactory.getImpl(BdCipherEngine.class)
                .getBdCipher(phone, ChatPair.PASSWORD, code), BdCipherResult.class);
        assertEquals("小明", onServer.getResult().getSendName());
        // AppState.longitude holds the simulated location the home screen took, 116.404, and the
        // server's string must parse back to it within 1e-9.
        assertEquals(AppState.longitude, Double.parseDouble(onServer.getResult().getLongitude()), 1e-9);
    }

    /**
     * Shared step for refusals: it types both fields, taps generate, waits for the expected toast
     * and checks that the loading dialog isn't left showing.
     */
    private static void submit(GenerateBDCipherActivity activity, String name, String content, String refusal)
            throws Exception {
        View root = activity.getWindow().getDecorView();
        TestAccounts.type(root, R.id.qz_dong_id_generate_bdcipher_et_i_am, name);
        TestAccounts.type(root, R.id.qz_dong_id_generate_bdcipher_et_content, content);
        activity.findViewById(R.id.qz_dong_id_generate_bdcipher_btn_generate).performClick();
        TestAccounts.waitForToast(refusal);
        assertFalse(activity.loadingDialog.isShowing());
    }

    /** The checks before a cipher is asked for, in their order (names and remarks in GBK bytes); none sends a request. */
    @Test
    public void submitChecks() throws Exception {
        // Zero coordinates, so that the location check is the one that refuses later on.
        AppState.longitude = 0;
        AppState.latitude = 0;
        generate = Robolectric.buildActivity(GenerateBDCipherActivity.class).setup();
        GenerateBDCipherActivity activity = generate.get();
        // Runs before any username is set, so the login check refuses first.
        submit(activity, "小明", "", "用户未登陆！");
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        MainApp.getInstance().setPassword(ChatPair.PASSWORD);
        // Each of these characters is 2 GBK bytes, so ten is 20 bytes and fifty is 100. Adding one
        // more character gives 22 or 102 bytes, just over the name and remark limits.
        String ten = "一二三四五六七八九十", fifty = ten + ten + ten + ten + ten;
        // A single space is refused as an empty name, so blank input doesn't pass the name check.
        submit(activity, " ", "", "姓名不能为空！");
        submit(activity, ten + "一", "", "姓名不能大于20个字符！");
        submit(activity, ten, fifty + "一", "内容不能大于100个字符！");
        // Name and remark sit exactly at 20 and 100 bytes, so they pass the length checks and the
        // zero coordinates are refused next.
        submit(activity, ten, fifty, "无法定位当前位置！");
        AppState.longitude = 116.404;
        AppState.latitude = 39.915;
        // With coordinates set, a null active network makes the network check refuse, with the
        // app's own string.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(activity, ten, fifty, activity.getString(R.string.qz_dong_string_main_network_unavailable));
    }

    /** A request that gets no answer (nothing listens on the port) closes the loading dialog and says so. */
    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws Exception {
        MainApp.getInstance().setUsername(TestAccounts.newPhone());
        MainApp.getInstance().setPassword(ChatPair.PASSWORD);
        AppState.longitude = 116.404;
        AppState.latitude = 39.915;
        generate = Robolectric.buildActivity(GenerateBDCipherActivity.class).setup();
        int port;
        // Binds to port 0 to get a free port, then closes the socket, so nothing listens there
        // when the request is made.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String shipped = System.getProperty("server.port");
        // Points requests at that port through the server.port property; finally clears or
        // restores the property so later tests reach the usual server.
        System.setProperty("server.port", String.valueOf(port));
        try {
            submit(generate.get(), "小明", "在门口", "生成北斗暗号失败，请稍后再试！");
        } finally {
            if (shipped == null) System.clearProperty("server.port");
            else System.setProperty("server.port", shipped);
        }
    }

    /** The SMS target on a device without an SMS app says so instead of crashing. */
    @Test
    public void smsShareWithoutAnSmsApp() throws Exception {
        generate = Robolectric.buildActivity(GenerateBDCipherActivity.class).setup();
        GenerateBDCipherActivity activity = generate.get();
        // The share dialog is built directly with the activity's clipboardManager and imageLoader,
        // so no cipher has to be generated first.
        ShareDialog share = new ShareDialog(activity, activity.clipboardManager, activity.imageLoader, "【北斗暗号：AB23CD】");
        share.show();
        ShadowLooper.idleMainLooper();
        // checkActivities(true) makes Robolectric throw when startActivity finds no activity for
        // an intent, which is how a device with no SMS app is simulated for position 2.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(share.findViewById(R.id.qz_dong_id_dialog_share_type_two_hlv), 2);
        TestAccounts.waitForToast("未找到短信应用！");
    }

    /** Taps item position of a share dialog row as a finger does. */
    private static void tap(ViewGroup row, int position) {
        // Taps the centre of the child: a child at (100, 200) on screen, 80 by 40, is tapped at
        // (140, 220).
        View child = row.getChildAt(position);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later go through the row's own touch handling rather than a
        // click on the child. The 500 ms idle lets the row's listener and any toast run.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) MainApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the current primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void sharesToEveryTargetAndOffersACopiedCipherOnReturn() throws Exception {
        pair = new ChatPair(true);
        setFix();
        MainTabActivity home = pair.signIn();
        // The friend writes first, so that a recent contact exists; waitFor holds until
        // RecentContactDao has the friend, because the recent-contact row is tapped later.
        pair.send(ChatPair.chat(pair.me, "你好"));
        waitFor(() -> RecentContactDao.getInstance().findByPhone(pair.friend) != null);
        GenerateBDCipherActivity activity = openGenerate(home);
        String code = generateCode(activity, "小明");
        ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_share_rl).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        // Idles so the share dialog's rows are filled before they are tapped.
        ShadowLooper.idleMainLooper();

        // Position 0 of the first row copies, and the clipboard text must end with the bracketed
        // cipher.
        tap(share.findViewById(R.id.qz_dong_id_dialog_share_type_one_hlv), 0);
        assertTrue(clipboard(), clipboard().endsWith("【北斗暗号：" + code + "】"));
        ViewGroup apps = share.findViewById(R.id.qz_dong_id_dialog_share_type_two_hlv);
        // Positions 0 and 1 of the app row must start ACTION_SEND aimed at these packages, in this
        // order.
        String[] targets = {"com.tencent.mm", "com.tencent.mobileqq"};
        for (int i = 0; i < targets.length; i++) {
            tap(apps, i);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(targets[i], sent.getComponent().getPackageName());
        }
        // Position 2 is SMS: an smsto: URI whose sms_body is the same text that was copied.
        tap(apps, 2);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(clipboard(), sms.getStringExtra("sms_body"));

        tap(share.findViewById(R.id.qz_dong_id_dialog_share_recent_contact_hlv), 0);
        JsonObject received;
        // Reads frames from the friend's side until one mentions the cipher, skipping others such
        // as receipts.
        do {
            received = pair.received();
        } while (received != null && !received.toString().contains("北斗暗号"));
        assertEquals("【北斗暗号：" + code + "】", received.get("content").getAsString());
        // sendTime is in seconds and must be within 60 of the current time.
        assertEquals(System.currentTimeMillis() / 1000, received.get("sendTime").getAsLong(), 60);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageItemActivity.class.getName(), chat.getComponent().getClassName());
        // Sharing to a contact also saves the cipher under the friend's number.
        assertEquals(code, BdCipherInfoDao.getInstance().findLatestByNumber(pair.friend).getBdCipherCode());

        // Home key, then back: the cipher copied above is looked up and offered.
        MainApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The screen goes through pause and stop after the home-key broadcast; on restart it looks
        // up the copied cipher and shows it in a BdCipherDialog.
        generate.pause().stop();
        ShadowLooper.idleMainLooper();
        generate.restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BdCipherDialog);
        View offered = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The lookup is asynchronous, so the test polls for the success layout before reading the
        // name.
        waitFor(() -> offered.findViewById(R.id.qz_dong_id_view_bdcipher_load_success_ll).getVisibility() == View.VISIBLE);
        assertEquals("我是小明", text(offered, R.id.qz_dong_id_view_bdcipher_tv_i_am));
        // The clipboard is empty after the offer, so the same cipher isn't offered again.
        assertEquals("", clipboard());
    }
}
