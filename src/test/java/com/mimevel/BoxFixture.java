/*
 * Test helpers for Bluetooth box scenarios under Robolectric. install wipes the app's static box,
 * login and database state, turns the shadow Bluetooth adapter on and registers a box by its
 * serial. close stops the heartbeat and refresh loops and releases the SDK. The waiting helpers
 * step the main looper in small slices, so posted work runs while a test polls for the device-list
 * dialog, its first row or the ready state.
 */
package com.mimevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.mimevel.activity.MainTabActivity;
import com.mimevel.bluetooth.MessageHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.box.BoxStandIn;

/** Box tests: a box stand-in in range with Bluetooth on, the app's box state as at a fresh start. */
public final class BoxFixture {

    private BoxFixture() {
    }

    /** Clears what an earlier test left in the app's statics, then puts a box with this name in range. */
    public static BoxStandIn install(String serial) throws Exception {
        // Listeners left from an earlier test would otherwise still receive box messages in this
        // one.
        MessageHandler.listeners.clear();
        MainApp.messageListeners.clear();
        MessageHandler.getInstance().releaseSdk();
        MessageHandler.getInstance().clearCard();
        AppState.refreshRunning = false;
        AppState.statusDialogShown = false;
        AppState.bluetoothReconnect = false;
        AppState.codeLogin = false;
        AppState.loginUsername = null;
        AppState.loginPassword = null;
        AppState.configuredCountdown = -1;
        AppState.lastActiveTime = null;
        // MainApp.database is private, so reflection nulls it; passing null as the target works
        // only because the field is static.
        Field database = MainApp.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return BoxStandIn.install(serial);
    }

    /** Ends the app's box threads and the stand-in. */
    public static void close(BoxStandIn box) {
        AppState.heartbeatRunning = false;
        AppState.refreshRunning = false;
        MessageHandler.getInstance().releaseSdk();
        if (box != null) box.close();
    }

    /** No network: the app takes its box paths. */
    public static void offline() {
        ConnectivityManager manager = MainApp.getInstance().getSystemService(ConnectivityManager.class);
        // With no active NetworkInfo, NetworkUtil.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The main tabs on the home tab. */
    public static ActivityController<MainTabActivity> home() {
        return Robolectric.buildActivity(MainTabActivity.class).setup();
    }

    /** Waits for the box in the open device list; returns the list. */
    public static ListView awaitRow(BoxStandIn box) {
        // Waits up to 8 s for a showing dialog whose device list has at least one row.
        assertTrue(waitFor(() -> list() != null && list().getAdapter().getCount() > 0, 8000));
        // Only the first row is checked, and its trimmed text must equal the serial.
        assertTrue(list().getAdapter().getItem(0).toString().trim().equals(box.device.serial));
        return list();
    }

    /** Waits for the box in the open device list and taps its row. */
    public static void pick(BoxStandIn box) {
        shadowOf(awaitRow(box)).performItemClick(0);
    }

    private static ListView list() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed, so the polls keep waiting
        // instead of throwing.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_ble_link_listview);
    }

    /**
     * Runs the main looper, its clock keeping pace with the time waited, until the condition holds
     * or timeoutMs have passed; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time. Each pass sleeps 10 ms and then advances the looper
        // clock by 10 ms, so the app's delayed messages come due about as fast as in real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it.
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** Waits until the box is unlocked and the app has its card number and beams. */
    public static void awaitReady(BoxStandIn box) {
        // 15 s covers the unlock plus the arrival of the card number, the Bluetooth name and a
        // positive signal strength.
        assertTrue(waitFor(() -> box.device.isUnlocked() && AppState.cardNumber != null
                && AppState.bluetoothName != null && AppState.signalStrength > 0, 15000));
    }
}
