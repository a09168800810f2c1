/*
 * Drives the Bluetooth box from the home tab using BoxFixture and BoxStandIn on the other end. The
 * tests cover turning Bluetooth on, connecting and unlocking, the heartbeat and its release on
 * silence, cancelling, timing out and retrying, the signal icons on home and compass, and
 * unlocking with a code fetched from a local Backend. The connect helper sets the code "123456",
 * which the tests call the factory code. Tests that need another code or a closed box set things
 * up themselves. The status dialog and retry dialog read here are fields on MainApp.
 */
package com.mimevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.BoxFixture;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.CompassActivity;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.dao.BdBoxInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;
import stubs.box.BoxStandIn;

/** The box from the home screen: find and connect, unlock, heartbeat, cancel and retry, status. */
@RunWith(RobolectricTestRunner.class)
public class BoxConnectTest {
    /**
     * Closed by BoxFixture in tearDown after every test, including one that fails midway.
     */
    private BoxStandIn box;
    private MainTabActivity tabs;

    @After
    public void tearDown() {
        BoxFixture.close(box);
    }

    /**
     * Reads a TextView's text by id under any root view, including dialog windows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The progress text inside MainApp's status dialog window.
     */
    private static String status() {
        return text(MainApp.getInstance().statusView.getWindow().getDecorView(), R.id.text_progressbar);
    }

    /** A box with the factory code, found from the home screen's connect row with Bluetooth on. */
    private void connect(String serial) throws Exception {
        // The code is set before connecting, so unlocking with the factory code succeeds.
        box = BoxFixture.install(serial);
        box.device.setCode("123456");
        tabs = BoxFixture.home().get();
        tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).performClick();
        BoxFixture.pick(box);
    }

    @Test
    public void findsAndConnectsTheBoxWithBluetoothOff() throws Exception {
        box = BoxFixture.install("654321");
        box.device.setCode("123456");
        // The adapter is switched off through its shadow, so tapping connect must first bring up
        // the Bluetooth prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tabs = BoxFixture.home().get();
        tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The confirm slot carries a countdown label that starts at 20. The test taps the cancel
        // slot and afterwards expects Bluetooth to be on.
        assertEquals("拒绝（20）", text(prompt.getWindow().getDecorView(), R.id.qz_dong_id_dialog_tv_confirm));
        prompt.findViewById(R.id.qz_dong_id_dialog_tv_cancel).performClick();
        BoxFixture.pick(box);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(MainApp.getInstance().statusView.isShowing());
        assertEquals("正在连接您的北斗盒子...", status());

        BoxFixture.awaitReady(box);
        View home = tabs.findViewById(android.R.id.content);
        assertTrue(BoxFixture.waitFor(() -> !MainApp.getInstance().statusView.isShowing()
                && text(home, R.id.qz_dong_id_fragment_home_connected_tv_bdbox_id).equals("1654321"), 3000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.qz_dong_id_fragment_home_connected_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).getVisibility());
    }

    /** A frame sent before any box's services are found holds back no later frame: the box still unlocks. */
    @Test
    public void connectsAfterAFrameSentBeforeTheServicesAreFound() throws Exception {
        // With no stored address, the status query is sent before any box's services are known.
        // Connecting afterwards must still unlock the box.
        AppState.bluetoothAddress = null;
        MessageHandler.getInstance().initSdk();
        MessageHandler.getInstance().sendStatusQuery();
        connect("864209");
        BoxFixture.awaitReady(box);
    }

    private static long polls(BoxStandIn box) {
        // Counts received frames whose hex starts with this prefix; the heartbeat test uses the
        // count.
        return box.received().stream().filter(frame -> frame.startsWith("245A445A4A")).count();
    }

    /** Runs the main looper's clock forward a second at a time while the app's threads run. */
    private static void advance(int seconds) throws InterruptedException {
        for (int step = 0; step < seconds; step++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void heartbeatPollsTheBoxAndReleasesItOnceItFallsSilent() throws Exception {
        connect("135790");
        BoxFixture.awaitReady(box);
        View home = tabs.findViewById(android.R.id.content);
        // Baseline count, so that only polls sent after it are counted.
        long polls = polls(box);
        box.device.setBattery(55);
        // Both a new poll and the new battery level reaching the screen are required, within 10 s.
        assertTrue(BoxFixture.waitFor(() -> polls(box) > polls
                && text(home, R.id.qz_dong_id_fragment_home_connected_tv_power).equals("55%"), 10000));

        // The box stops answering. Within 40 s the app must disconnect it and set connectState to
        // 0, the power label must fall back to its unknown text and the connect row must show
        // again.
        box.setSilent(true);
        assertTrue(BoxFixture.waitFor(() -> !box.isConnected() && AppState.connectState == 0, 40000));
        assertTrue(BoxFixture.waitFor(() -> text(home, R.id.qz_dong_id_fragment_home_connected_tv_power).equals("未知"), 3000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).getVisibility());
    }

    /** Lists the box from the home screen, then it goes out of range before the row is tapped. */
    private void pickOutOfRange(View connect) {
        // Waits for the box's row, then closes the box before picking it, so the connection
        // attempt has nothing to reach while the status dialog shows.
        box = BoxStandIn.install("112233");
        connect.performClick();
        BoxFixture.awaitRow(box);
        box.close();
        BoxFixture.pick(box);
        assertTrue(MainApp.getInstance().statusView.isShowing());
    }

    /** A box out of range: back cancels the attempt; else it times out, and retry connects once it is back. */
    @Test
    public void connectingIsCancelledOrTimesOutAndIsRetried() throws Exception {
        // A box with this serial is installed and closed before the home screen opens.
        BoxFixture.close(BoxFixture.install("112233"));
        tabs = BoxFixture.home().get();
        View connect = tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl);
        pickOutOfRange(connect);
        // A back-key release on the status dialog cancels the attempt. The toast confirms it, and
        // 3 more seconds close the dialog.
        MainApp.getInstance().statusView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("连接已取消", ShadowToast.getTextOfLatestToast());
        advance(3);
        assertFalse(MainApp.getInstance().statusView.isShowing());

        pickOutOfRange(connect);
        // 31 s on the clock with the box still out of range must end the attempt: the status
        // dialog closes and the retry dialog shows.
        advance(31);
        assertFalse(MainApp.getInstance().statusView.isShowing());
        Dialog retry = MainApp.getInstance().retryDialog;
        assertTrue(retry.isShowing());
        // The box returns with the factory code before retry is tapped, so the retry can connect
        // and unlock.
        box = BoxStandIn.install("112233");
        box.device.setCode("123456");
        retry.findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
        assertFalse(retry.isShowing());
        assertEquals("重新连接蓝牙设备...", status());
        BoxFixture.awaitReady(box);
        assertTrue(BoxFixture.waitFor(() -> !MainApp.getInstance().statusView.isShowing(), 3000));
    }

    /**
     * The drawable resource id the ImageView's image was created from, read through its shadow.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Each of the six beam levels shows its own icon, on the home screen and on the compass. */
    @Test
    public void homeAndCompassShowTheBoxStatus() throws Exception {
        connect("975310");
        // One level per beam, from 0 to 4, matching the levels array below, so each icon index
        // equals the level. For example, the fifth bar at level 0 must show signal_0.
        box.device.setSignal(4, 3, 2, 1, 0, 4);
        box.device.setBattery(67);
        BoxFixture.awaitReady(box);
        View home = tabs.findViewById(android.R.id.content);
        int[] levels = {4, 3, 2, 1, 0, 4};
        int[] homeIcons = {R.drawable.qz_dong_iv_fragment_home_signal_0, R.drawable.qz_dong_iv_fragment_home_signal_1,
                R.drawable.qz_dong_iv_fragment_home_signal_2, R.drawable.qz_dong_iv_fragment_home_signal_3,
                R.drawable.qz_dong_iv_fragment_home_signal_4};
        int[] homeBars = {R.id.qz_dong_id_fragment_home_connected_img_signal1, R.id.qz_dong_id_fragment_home_connected_img_signal2,
                R.id.qz_dong_id_fragment_home_connected_img_signal3, R.id.qz_dong_id_fragment_home_connected_img_signal4,
                R.id.qz_dong_id_fragment_home_connected_img_signal5, R.id.qz_dong_id_fragment_home_connected_img_signal6};
        // Waits until the battery and box id are shown, which means the status has reached the
        // home screen before the icons are checked.
        assertTrue(BoxFixture.waitFor(() -> text(home, R.id.qz_dong_id_fragment_home_connected_tv_power).equals("67%")
                && text(home, R.id.qz_dong_id_fragment_home_connected_tv_bdbox_id).equals("1975310"), 8000));
        for (int i = 0; i < 6; i++) assertEquals(homeIcons[levels[i]], icon(home, homeBars[i]));

        home.findViewById(R.id.qz_dong_iv_fragment_home_compass).performClick();
        View compass = Robolectric.buildActivity(CompassActivity.class, shadowOf(tabs).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content);
        int[] compassIcons = {R.drawable.qz_dong_iv_compass_signal_0, R.drawable.qz_dong_iv_compass_signal_1,
                R.drawable.qz_dong_iv_compass_signal_2, R.drawable.qz_dong_iv_compass_signal_3,
                R.drawable.qz_dong_iv_compass_signal_4};
        int[] compassBars = {R.id.qz_dong_id_compass_connected_img_signal1, R.id.qz_dong_id_compass_connected_img_signal2,
                R.id.qz_dong_id_compass_connected_img_signal3, R.id.qz_dong_id_compass_connected_img_signal4,
                R.id.qz_dong_id_compass_connected_img_signal5, R.id.qz_dong_id_compass_connected_img_signal6};
        // Waits for the compass to show the first bar's level-4 icon before checking all six bars.
        assertTrue(BoxFixture.waitFor(() -> icon(compass, compassBars[0]) == compassIcons[4], 3000));
        for (int i = 0; i < 6; i++) assertEquals(compassIcons[levels[i]], icon(compass, compassBars[i]));
    }

    /** The box refuses the factory code; the app asks the server for the box's code and unlocks with it. */
    @Test
    public void unlocksWithTheServersCodeWhenTheBoxRefusesItsOwn() throws Exception {
        // Binding port 0 and closing the socket picks a free port for the Backend to listen on.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Backend backend = Backend.start(port);
        // The app reads the backend port from server.port, so it is pointed at this Backend and
        // restored in finally. If it was unset before, it is cleared rather than set to null.
        String shipped = System.getProperty("server.port");
        System.setProperty("server.port", String.valueOf(port));
        try {
            box = BoxFixture.install("246810");
            // The box's code differs from the factory one, and the Backend holds the same code for
            // this serial and box id.
            box.device.setCode("A7c9x2");
            backend.addBox("246810", "1246810", "A7c9x2");
            tabs = BoxFixture.home().get();
            tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).performClick();
            BoxFixture.pick(box);
            BoxFixture.awaitReady(box);
            // The box must receive exactly two frames with this prefix, and the code stored for
            // the box must be the server's.
            assertEquals(2, box.received().stream().filter(frame -> frame.startsWith("24444C5050")).count());
            assertEquals("A7c9x2", BdBoxInfoDao.getInstance().findByBoxId("246810").getBdBoxPassword());
        } finally {
            if (shipped == null) System.clearProperty("server.port");
            else System.setProperty("server.port", shipped);
            backend.stop();
        }
    }
}
