/*
 * Holds the app's shared mutable state as public static fields with no accessors and no locking,
 * so every screen and task reads and writes the same values for the life of the process. Only
 * countdownCounter is atomic. The other fields are plain, so callers must keep their own reads and
 * writes in a sensible thread order. Fields without an initializer start at Java's zero values:
 * false, 0, 0.0 or null.
 */
package com.mimevel;

import com.valledex.enums.CardLevel;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State the whole app shares: settings flags, session, box link, card data, send cool-down and
 * the last position fix.
 */
public class AppState {

    // settings (MainApp.loadSettings, NotificationActivity)
    public static boolean newNotificationOpen;
    public static boolean soundOpen;
    public static boolean vibrationOpen;
    public static boolean showContentOpen;
    public static boolean exitAndAcceptNewNotificationOpen;

    // app and session
    public static int appVersionCode;
    public static String versionName;
    public static boolean debug = false;
    public static boolean active;
    public static boolean loggedIn;
    public static boolean chatReady;
    public static boolean appInBackground;
    /**
     * Starts as an empty string rather than null, so it can be read before anything is stored.
     */
    public static String clipboardText = "";

    // login through the box: the credentials sent as a text once the box is ready
    public static String loginUsername;
    public static String loginPassword;
    public static boolean codeLogin;

    // box link: 0 not connected, 1 terminal info received, 2 logged in
    public static int connectState = 0;
    public static boolean heartbeatRunning;
    public static boolean refreshRunning;
    public static boolean statusDialogShown;
    public static boolean bluetoothReconnect;
    public static boolean reported;
    public static boolean receiptEnabled;
    /**
     * Null until something assigns it. Calendar is mutable, so changing a shared instance in place
     * is seen by every reader.
     */
    public static Calendar lastActiveTime;
    public static String bluetoothAddress;
    public static String boxSerialNumber;
    public static String machineId;

    // card data
    public static String cardNumber;
    public static String bluetoothName;
    public static CardLevel cardType;
    /**
     * Starts at -1, while every other int field here starts at 0.
     */
    public static int configuredCountdown = -1;
    public static int signalLevel1;
    public static int signalLevel2;
    public static int signalLevel3;
    public static int signalLevel4;
    public static int signalLevel5;
    public static int signalLevel6;
    public static int peak12;
    public static int peak34;
    public static int peak56;
    public static int signalStrength;
    public static int batteryLevel;

    // send cool-down
    public static int countdownSeconds = 0;
    /**
     * Atomic, unlike the plain countdownSeconds beside it, so it can be changed from more than one
     * thread without losing updates.
     */
    public static AtomicInteger countdownCounter = new AtomicInteger(0);

    // last position fix
    public static double longitude;
    public static double latitude;
    public static double altitude;
    public static float speed;
    public static float direction;
    public static boolean locationShown;
    public static boolean weatherLoaded;

    // messages
    public static int totalUnreadCount;
    public static int pendingReceiptCount;
}
