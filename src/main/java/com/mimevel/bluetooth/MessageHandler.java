/*
 * Connects the app to a Bluetooth card through BleManager. initSdk builds the manager with the
 * singleton as its CardListener. The callbacks then update the static fields of AppState, store
 * messages through the DAOs, raise a system notification and pass events on to the static
 * listeners list or to MainApp.messageListeners. Outgoing traffic (text, position, report, key
 * exchange, queries and card frames) goes through the static sdk field, and each send method
 * reports any exception to CrashReport instead of throwing. Receipts tie several callbacks
 * together: onSosTimer enables them, handleZdxx or handleZdxx2 supplies the signal strength they
 * need, and handleMessage calls sendReceipt for platform messages.
 */
package com.mimevel.bluetooth;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.MessageItemActivity;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardGlzkDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardLocationDto;
import com.valledex.dto.CardMessageDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;
import com.valledex.listener.CardListener;
import com.valledex.protocol.BleManager;
import com.valledex.util.TimeUtil;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;
import com.mimevel.model.UserMessageType;
import com.mimevel.util.CardMessageCodec;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 北斗监听
 */
public class MessageHandler implements CardListener {

    /**
     * Created lazily by getInstance. initSdk passes this field to BleManager, so it must be set
     * before initSdk runs.
     */
    private static MessageHandler instance;
    /**
     * Shared by everything that registers, and public and static. Every forwarding loop below
     * iterates it directly, in the order listeners were added.
     */
    public static List<MessageCallback> listeners = new ArrayList<>();

    /**
     * Null until initSdk runs and again after releaseSdk. A send made while it is null throws a
     * NullPointerException inside the send method's try block, where it is only reported, so
     * nothing is sent.
     */
    public static BleManager sdk = null;

    /**
     * Fetched again in every showNotification call.
     */
    private NotificationManager notificationManager;
    /**
     * Holds the most recently built notification; a new one is built for every message.
     */
    private Notification notification = null;

    /**
     * HZID of the last platform-issued message handled. It is recorded whether or not a receipt
     * goes out for it.
     */
    public static String lastHzId;

    /** Bluetooth code a box has before it is given its own. */
    static final String DEFAULT_BOX_CODE = "123456";

    /**
     * The first call creates the instance, and later calls return that same object, which initSdk
     * registers with the SDK.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    // 获取WiFi的MAC地址，获取不到时返回全零
    public static String getMacAddress(Context context) {
        String macAddress = "000000000000";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager is treated like a missing connection, so only a MAC that is
            // present and non-empty replaces the default.
            WifiInfo info = (wifiManager == null ? null : wifiManager.getConnectionInfo());
            if (info == null) {
                macAddress = "000000000000";
            } else {
                if (!TextUtils.isEmpty(info.getMacAddress())) {
                    macAddress = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            // Failures are reported to the crash reporter and printed, and the default is still
            // returned.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return macAddress;
    }


    public void notifyMessage(UserMessage userMessage) {

        // When both coordinates are missing they become 0 and 0, which showNotification turns into
        // the no-location text.
        if (userMessage.getLongitude() == null && userMessage.getLatitude() == null) {
            userMessage.setLongitude("0");
            userMessage.setLatitude("0");
        }
        String sender;
        String displayName;
        Contact contact = null;
        // For an incoming message the peer is the sender, otherwise the receiver, and the raw
        // number is the fallback title.
        if (userMessage.getIoType() == Direction.IN) {
            contact = ContactDao.getInstance().findByPhone(userMessage.getSenderNumber());
            displayName = userMessage.getSenderNumber();
        } else {
            contact = ContactDao.getInstance().findByPhone(userMessage.getReceiverNumber());
            displayName = userMessage.getReceiverNumber();
        }
        // With a contact, the remark name comes first, then the nickname, then the stored phone. A
        // contact with nickname N and no remark name shows N, and one with remark name R shows R
        // whatever its nickname is.
        if (contact != null) {
            sender = (!TextUtils.isEmpty(contact.getNickname())) ? contact.getNickname() : contact.getPhone();
            displayName = (!TextUtils.isEmpty(contact.getRemarkName())) ? contact.getRemarkName() : sender;
        }

        // Coordinates are stored as strings and parsed here. A value that is not a number makes
        // Double.valueOf throw NumberFormatException out of this method.
        double lng = Double.valueOf(userMessage.getLongitude()).doubleValue();
        double lat = Double.valueOf(userMessage.getLatitude()).doubleValue();
        showNotification(userMessage, displayName, userMessage.getContent(), lng, lat);

    }

    @SuppressLint("NewApi")
    public void showNotification(UserMessage userMessage, String sender, String content, double lng, double lat) {
        // The ticker puts a plain colon between the display name and the content, and the title
        // puts a colon and a tab.
        String tickerText = sender + ":" + content;
        String contentTitle = sender + ":\t" + content;
        String contentText = "";
        // The message travels in the intent as an extra, which putExtra accepts only because
        // UserMessage is Serializable or Parcelable.
        Intent intent = new Intent(MainApp.getInstance(), MessageItemActivity.class);
        intent.putExtra("userMessage", userMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(MainApp.getInstance(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Exactly 0 and 0 means no position. Any other pair is shown in formatted degrees as east
        // longitude and north latitude.
        if (lng == 0 && lat == 0) {
            contentText = "对方没有发送位置";
        } else {
            contentText = "东经:" + TimeUtil.formatDegrees(lng) + "\t北纬:" + TimeUtil.formatDegrees(lat);
        }

        // The Builder path is for API 14 and up; the constructor path below is for older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            notification = new Notification.Builder(MainApp.getInstance())
                    .setAutoCancel(true).setTicker(tickerText)
                    .setContentTitle(contentTitle).setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.qz_dong_iv_main_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.qz_dong_iv_main_logo)).setDefaults(Notification.DEFAULT_LIGHTS)
                    .setWhen(System.currentTimeMillis()).build();
        } else {
            notification = new Notification(R.drawable.qz_dong_iv_main_logo, contentTitle + "\n"
                    + contentText, System.currentTimeMillis());
            // On older systems only lights are used as defaults, and the notification is flagged
            // both auto-cancel and ongoing.
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        // 新版系统构建的通知可能没有contentView
        if (notification.contentView != null) {
            notification.contentView.setOnClickPendingIntent(100, pendingIntent);
        }
        // Notification id 100 is fixed, so each new message replaces the previous notification
        // rather than adding another.
        notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, notification);
    }

    @Override
    public void onSosTimer(String mode, int year, int month, String rdssStatus) {
        // Report results set receiptEnabled and refresh the activity time before listeners are told.
        AppState.lastActiveTime = Calendar.getInstance();
        AppState.receiptEnabled = true;
        for (MessageCallback listener : listeners) {
            listener.onSosTimer();
        }
    }

    @Override
    public void onBluetoothInfo(boolean open) {
    }

    @Override
    public void onUserId(String text) {
        // The name is kept in AppState for this session and saved under blueName. commit writes
        // synchronously, so the name is stored before the listeners run.
        AppState.lastActiveTime = Calendar.getInstance();
        AppState.bluetoothName = text;
        MainApp.getInstance().getPreferences().edit().putString("blueName", text).commit();
        for (MessageCallback listener : listeners) {
            listener.onBluetoothName(text);
        }
    }

    @Override
    public void onProtocolError(String message, String data) {
    }

    @Override
    public void onCodeText(String text) {
    }

    @Override
    public void onReportParams(String cardNumber, String count) {
        // Only the activity time is refreshed; the card number and count are passed through as
        // received.
        AppState.lastActiveTime = Calendar.getInstance();
        for (MessageCallback listener : listeners) {
            listener.onReportParams(cardNumber, count);
        }
    }

    @Override
    public void onNoticeText(String text) {
    }

    @Override
    public void onHardwareVersion(String version) {
    }

    @Override
    public void onSosParams(String processStatusCode, String processStatusString) {
        // Unlike most callbacks here, this one forwards without refreshing lastActiveTime.
        for (MessageCallback listener : listeners) {
            listener.onSosParams(processStatusCode, processStatusString);
        }
    }

    @Override
    public void onShutdown(boolean isOn) {
    }

    @Override
    public void onConnected() {
        // The MAC address and activity time are set before the login thread starts and before
        // listeners are told the box is connected.
        AppState.machineId = MessageHandler.getMacAddress(MainApp.getInstance().getApplicationContext());
        AppState.lastActiveTime = Calendar.getInstance();
        MainApp.getInstance().startBoxLoginThread();
        for (MessageCallback listener : listeners) {
            listener.onBoxConnected();
        }
    }

    @Override
    public void onDisconnected() {
        // Puts the connection fields back to their disconnected values: no countdown, state 0,
        // receipts off, no name or card number, and all six signal levels at zero.
        AppState.countdownSeconds = 0;
        AppState.connectState = 0;
        AppState.receiptEnabled = false;
        AppState.bluetoothName = null;
        AppState.cardNumber = null;
        AppState.signalLevel1 = 0;
        AppState.signalLevel2 = 0;
        AppState.signalLevel3 = 0;
        AppState.signalLevel4 = 0;
        AppState.signalLevel5 = 0;
        AppState.signalLevel6 = 0;
        for (MessageCallback listener : listeners) {
            listener.onBoxDisconnected();
        }
    }

    /**
     * Lets code outside the SDK callbacks raise the same refusal event that a failed onLoginResult
     * raises.
     */
    public void notifyLoginRefused() {
        for (MessageCallback listener : listeners) {
            listener.onLoginRefused();
        }
    }

    @Override
    public void onLoginResult(boolean success, int errorCode) {
        if (success) {
            // State 2 is the logged-in value that handleZdxx2 and sendSignalQuery also set.
            // startHeartbeat runs on every successful login.
            AppState.connectState = 2;
            System.out.println("");
            MainApp.getInstance().startHeartbeat();
            // Each successful login with both a target and content set sends that text under a fresh
            // message id.
            if (!TextUtils.isEmpty(AppState.loginUsername) && !TextUtils.isEmpty(AppState.loginPassword)) {
                // Concatenating with an empty string turns the id into the String that sendText
                // takes.
                sendText("" + MainApp.getInstance().nextMessageId(), AppState.loginUsername, AppState.loginPassword);
            }
        } else {
            // A refused login ends the current flow for listeners; the error code is not used.
            for (MessageCallback listener : listeners) {
                listener.onLoginRefused();
            }
        }
    }

    @Override
    public void onSosStarted(boolean success) {
    }

    /**
     * Passes straight to sendShortMessage. Any exception, including one from a null sdk, is
     * reported and printed, and the caller gets no sign that the send failed.
     */
    public void sendText(String msgId, String to, String text) {
        try {
            sdk.sendShortMessage(msgId, to, text);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reports failures the same way as sendText. The coordinates reach the SDK unchanged, with
     * altitude as a double and speed and direction as floats.
     */
    public void sendLocation(String msgId, String to, double longitude, double latitude, double altitude, float speed, float direction) {
        try {
            sdk.sendPositionMessage(msgId, to, longitude, latitude, altitude, speed, direction);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends text and position together in one report frame, with failures handled as in sendText.
     */
    public void sendTextLocation(String msgId, String to, String text, double longitude, double latitude, double elevation, float speed, float direction) {
        try {
            sdk.sendReportMessage(msgId, to, text, longitude, latitude, elevation, speed, direction);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * The access code goes out as a key exchange. The result arrives later through onLoginResult,
     * not from this call. Failures are reported but not printed.
     */
    public void loginBox(String accessCode) {
        try {
            sdk.sendKeyExchange(accessCode);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Login with the factory code, for a box whose own code is not stored yet. If the box refuses
     * it, onLoginResult(false) has listeners fetch the box's code from the server.
     */
    public void loginDefault() {
        loginBox(DEFAULT_BOX_CODE);
    }

    /**
     * The heartbeat lost the box: it stops, and the card state is cleared as on a disconnect.
     */
    public void clearCard() {
        AppState.heartbeatRunning = false;
        onDisconnected();
    }

    /**
     * This and the query methods below only report failures; no callback or return value tells the
     * caller.
     */
    public void sendStatusQuery() {
        try {
            sdk.sendStatusQuery();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void sendReset() {
        try {
            sdk.sendReset();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    public void sendSignalQuery() {
        try {
            // connectState is set only if the query was sent without throwing.
            sdk.sendSignalQuery();
            AppState.connectState = 2;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void sendIdentifyRequest() {
        try {
            sdk.sendIdentifyRequest();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    // 初始化sdk
    public void initSdk() {
        // The static instance, not this, is registered as the SDK listener, so the handler must
        // come from getInstance. The connection starts only when Bluetooth is already on. A
        // manager left from an earlier connection is closed first, so one GATT delivers frames.
        releaseSdk();
        sdk = new BleManager(MainApp.getInstance(), instance);
        if (sdk.isBluetoothEnabled()) {
            sdk.connect(AppState.bluetoothAddress);
        }
    }

    // 释放sdk
    public void releaseSdk() {
        // Clearing the field after release makes a second call do nothing, which lets initSdk call
        // this every time.
        if (sdk != null) {
            sdk.release();
            sdk = null;
        }
    }

    /**
     * Sends a frame that is already built, such as the one sendReceipt builds.
     */
    public void sendCardMessage(CardMessageDto cardMessageDto) {
        try {
            sdk.sendCardMessage(cardMessageDto);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void handleMessage(CardMessageDto cardMessageDto) {
        // Every incoming frame counts as activity before it is classified.
        AppState.lastActiveTime = Calendar.getInstance();
        // The codec decides the type once, and each of the five blocks below tests it, so at most
        // one block runs. A type that matches none of them is only logged, under the last label.
        UserMessageType messageType = CardMessageCodec.getInstance().getCardMessageType(cardMessageDto);
        System.out.println("接收到北斗短报文，类型为："
                + (messageType == UserMessageType.USERMESSAGE ? "用户消息" :
                (messageType == UserMessageType.USERMESSAGE_RECEIPT ? "后台回执" : messageType == UserMessageType.USERMESSAGE_ADDRESS ? "定位地址信息" : messageType == UserMessageType.USERMESSAGE_WEATHER ? "定位天气信息" : "平台下发消息")));
        // 用户消息
        if (messageType == UserMessageType.USERMESSAGE) {
            UserMessage userMessage = null;
            try {
                // A frame the codec cannot decode is reported and skipped, because userMessage
                // stays null.
                userMessage = CardMessageCodec.getInstance().toUserMessage(cardMessageDto);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            if (userMessage != null) {
                System.out.println(userMessage.toString());

                // Unlike notifyMessage, which reads the nickname and the remark name, this reads
                // the contact's name field, and falls back to the number.
                if (userMessage.getIoType() == Direction.IN) {
                    Contact contact = ContactDao.getInstance().findByPhone(userMessage.getSenderNumber());

                    if (contact != null) {
                        if (!TextUtils.isEmpty(contact.getName())) {
                            userMessage.setSenderName(contact.getName());
                        } else {
                            userMessage.setSenderName(userMessage.getSenderNumber());
                        }
                    } else {
                        userMessage.setSenderName(userMessage.getSenderNumber());
                    }

                    // Incoming messages are tagged with the logged-in user, start unread and turn
                    // the new-message flag on.
                    userMessage.setAdmin(MainApp.getInstance().getUsername());

                    userMessage.setIsRead(false);
                    MainApp.getInstance().setHasNewMessage(true);
                    // The recent-contact time is epoch seconds as a string, so 12345678 ms becomes
                    // "12345". A new entry is saved only while a user name is set, but an existing
                    // entry is updated either way.
                    RecentContact recentContact = RecentContactDao.getInstance().findByPhone(userMessage.getSenderNumber());
                    if (recentContact == null) {
                        RecentContact newRecentContact = new RecentContact();
                        newRecentContact.setPhone(userMessage.getSenderNumber());
                        newRecentContact.setAdmin(MainApp.getInstance().getUsername());
                        String dateStr = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
                        newRecentContact.setRecentCommunicationTime(dateStr);
                        if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                            RecentContactDao.getInstance().save(newRecentContact);
                        }
                    } else {
                        String dateStr = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
                        recentContact.setRecentCommunicationTime(dateStr);
                        RecentContactDao.getInstance().update(recentContact);
                    }
                } else {
                    // An outgoing copy clears the new-message flag.
                    MainApp.getInstance().setHasNewMessage(false);
                }

                // The message is stored for both directions before any alert or listener runs.
                UserMessageDao.getInstance().save(userMessage);
                //1.开启新消息通知+开启声音，则播放声音
                if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isSoundOpen()) {
                    MainApp.getInstance().userUtil.play();
                }

                //2.开启新消息通知+开启震动，则震动
                if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isVibrationOpen()) {
                    MainApp.getInstance().vibrate();
                }
                //3.system工具发送消息接收通知；
                notifyMessage(userMessage);
                for (MessageCallback listener : listeners) {
                    listener.onUserMessage(userMessage);
                }
            }
        }
        // 后台回执
        if (messageType == UserMessageType.USERMESSAGE_RECEIPT) {
            UserMessage receiptMsg = null;
            try {
                receiptMsg = CardMessageCodec.getInstance().parseReceipt(cardMessageDto);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            if (receiptMsg != null) {
                // A receipt updates the status of the stored message with the same msgId and asks
                // MainApp.messageListeners to reload. A receipt for an unknown id goes to
                // listeners through onMessageSaved instead.
                UserMessage userMessage = UserMessageDao.getInstance().findByMsgId(receiptMsg.getMsgId());
                if (userMessage != null) {
                    userMessage.setStringDataStatusType(receiptMsg.getDataStatusType());
                    UserMessageDao.getInstance().update(userMessage);
                    for (ResultCallback listener : MainApp.messageListeners) {
                        listener.onLoadEnd();
                    }
                } else {
                    if (!TextUtils.isEmpty(receiptMsg.getContent())) {
                        System.out.println(receiptMsg.getContent());
                    }
                    for (MessageCallback listener : listeners) {
                        listener.onMessageSaved(receiptMsg);
                    }
                }
            }
        }
        // 定位地址信息
        if (messageType == UserMessageType.USERMESSAGE_ADDRESS) {
            UserMessage receiptMsg = null;
            try {
                receiptMsg = CardMessageCodec.getInstance().parseAddress(cardMessageDto);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            if (receiptMsg != null) {
                AddressDto addressDto = new AddressDto();
                String jsonStr = receiptMsg.getContent();
                // The content is split on hyphens: A-B-C fills province, city and district.
                // Anything else, such as A-B, or A-B- (split drops the trailing empty part), puts
                // the whole text in all three fields.
                String[] split = jsonStr.split("-");
                if (split.length == 3) {
                    addressDto.setProvince(split[0]);
                    addressDto.setCity(split[1]);
                    addressDto.setDistrict(split[2]);
                } else {
                    addressDto.setProvince(jsonStr);
                    addressDto.setCity(jsonStr);
                    addressDto.setDistrict(jsonStr);
                }
                for (ResultCallback listener : MainApp.messageListeners) {
                    listener.onAddress(addressDto);
                }
            }
        }
        // 定位天气信息
        if (messageType == UserMessageType.USERMESSAGE_WEATHER) {
            WeatherDailyDto weatherDailyDto = null;
            try {
                // If parsing throws, or returns null so that toString throws inside the try,
                // weatherDailyDto stays null and no listener is called.
                weatherDailyDto = CardMessageCodec.getInstance().parseWeather(cardMessageDto);
                System.out.println(weatherDailyDto.toString());
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            if (weatherDailyDto != null) {
                for (ResultCallback listener : MainApp.messageListeners) {
                    listener.onWeather(weatherDailyDto);
                }
            }
        }
        // 平台下发消息
        if (messageType == UserMessageType.USERMESSAGE_RECEIPT_PT) {
            UserMessage receiptMsg = null;
            try {
                // Platform-issued messages are decoded by parseSos. They are handled like user
                // messages and then get the receipt step at the end.
                receiptMsg = CardMessageCodec.getInstance().parseSos(cardMessageDto);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            if (receiptMsg != null) {
                if (receiptMsg.getIoType() == Direction.IN) {
                    MainApp.getInstance().setHasNewMessage(true);
                    receiptMsg.setIsRead(false);
                    receiptMsg.setAdmin(MainApp.getInstance().getUsername());
                } else {
                    MainApp.getInstance().setHasNewMessage(false);
                }
                UserMessageDao.getInstance().save(receiptMsg);
                // After the incoming copy was saved unread, the saved row is read back by its id
                // and marked read.
                UserMessage userMessage = UserMessageDao.getInstance().findById(receiptMsg.getId());
                userMessage.setIsRead(true);
                UserMessageDao.getInstance().update(userMessage);
                //1.开启新消息通知+开启声音，则播放声音
                if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isSoundOpen()) {
                    MainApp.getInstance().userUtil.play();
                }

                //2.开启新消息通知+开启震动，则震动
                if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isVibrationOpen()) {
                    MainApp.getInstance().vibrate();
                }
                //3.system工具发送消息接收通知；
                notifyMessage(receiptMsg);
                for (MessageCallback listener : listeners) {
                    listener.onUserMessage(receiptMsg);
                }

                // lastHzId is set for every such message, but sendReceipt is tried only while some
                // receipts are pending. sendReceipt checks that list again along with its other
                // gates.
                List<UserMessage> userMessages = UserMessageDao.getInstance().findPendingHz();
                lastHzId = receiptMsg.getHZID();
                if (userMessages != null && userMessages.size() > 0) {
                    sendReceipt(lastHzId);
                }
            }
        }
    }

    public void sendReceipt(String msgId) {
        // 有待发回执并且能量满足回执
        if (UserMessageDao.getInstance().findPendingHz().size() > 0
                && AppState.receiptEnabled && AppState.countdownSeconds <= 0 && AppState.signalStrength >= 7) {

            // The receipt is a new outgoing message with its own id; the msgId passed in is stored
            // only as its HZID.
            UserMessage userMessage = new UserMessage();
            userMessage.setMsgId(MainApp.getInstance().nextMessageId());// 新的通信业务流水号
            userMessage.setToWho("通告");
            userMessage.setContent("发送收到回执");
            userMessage.setHZID(msgId);//接收的北斗报文的流水号
            userMessage.setMsgType(MessageType.MSG_RECEIVE_HZ);
            userMessage.setAdmin(MainApp.getInstance().getUsername());

            // Position is attached only when both coordinates are non-zero, so a fix with either
            // value exactly 0 is sent without a position.
            if (AppState.longitude != 0d && AppState.latitude != 0d) {
                userMessage.setLongitude(String.valueOf(AppState.longitude));
                userMessage.setLatitude(String.valueOf(AppState.latitude));
                userMessage.setAltitude(String.valueOf(AppState.altitude));
                userMessage.setSpeed(AppState.speed);
                userMessage.setDirection(AppState.direction);
            }

            userMessage.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));

            userMessage.setIoType(Direction.OUT);
            userMessage.setStringDataStatusType(MessageStatus.SENDING);
            // The instance that the DAO returns from save is the one encoded, so the frame carries
            // what was stored.
            userMessage = UserMessageDao.getInstance().save(userMessage);

            CardMessageDto cardMessageDto = CardMessageCodec.getInstance().buildHzCard(userMessage);

            getInstance().sendCardMessage(cardMessageDto);

            // After the send, a timeout for this msgId and the send countdown are started. The
            // gate above reads AppState.countdownSeconds.
            MainApp.getInstance().startMessageTimeout(userMessage.getMsgId());
            MainApp.getInstance().startCountdown();
        }
    }

    //定位成功以后的回掉
    @Override
    public void handleLocation(CardLocationDto cardLocationDto) {

    }

    @Override
    public void handleCardInfo(CardInfoDto cardInfoDto) {
        AppState.lastActiveTime = Calendar.getInstance();
        // The send frequency becomes the configured countdown. The card number and type are cached
        // for the session, and onDisconnected clears the card number.
        AppState.configuredCountdown = cardInfoDto.getSendFreq();
        AppState.cardNumber = cardInfoDto.getCardNumber();
        AppState.cardType = cardInfoDto.getCardType();
        for (MessageCallback listener : listeners) {
            listener.onCardInfo(cardInfoDto);
        }
    }

    @Override
    public void handleZdxx(CardZdxxDto cardZdxxDto) {
        AppState.lastActiveTime = Calendar.getInstance();
        AppState.signalLevel1 = cardZdxxDto.getCardGlzkDto().getBs1();
        AppState.signalLevel2 = cardZdxxDto.getCardGlzkDto().getBs2();
        AppState.signalLevel3 = cardZdxxDto.getCardGlzkDto().getBs3();
        AppState.signalLevel4 = cardZdxxDto.getCardGlzkDto().getBs4();
        AppState.signalLevel5 = cardZdxxDto.getCardGlzkDto().getBs5();
        AppState.signalLevel6 = cardZdxxDto.getCardGlzkDto().getBs6();

        // Each peak is the larger level of its pair, and signalStrength is the sum of the three
        // peaks. Levels 2,3,1,4,0,2 give peaks 3, 4 and 2 and a strength of 9, which meets
        // sendReceipt's threshold of 7.
        AppState.peak12 = cardZdxxDto.getCardGlzkDto().getBs1() > cardZdxxDto.getCardGlzkDto().getBs2() ? cardZdxxDto.getCardGlzkDto().getBs1() : cardZdxxDto.getCardGlzkDto().getBs2();
        AppState.peak34 = cardZdxxDto.getCardGlzkDto().getBs3() > cardZdxxDto.getCardGlzkDto().getBs4() ? cardZdxxDto.getCardGlzkDto().getBs3() : cardZdxxDto.getCardGlzkDto().getBs4();
        AppState.peak56 = cardZdxxDto.getCardGlzkDto().getBs5() > cardZdxxDto.getCardGlzkDto().getBs6() ? cardZdxxDto.getCardGlzkDto().getBs5() : cardZdxxDto.getCardGlzkDto().getBs6();
        AppState.signalStrength = AppState.peak12 + AppState.peak34 + AppState.peak56;
        AppState.batteryLevel = cardZdxxDto.getkWh();

        // connectState moves to 1 here. It becomes 2 after handleZdxx2, a successful onLoginResult or a
        // successful sendSignalQuery, and 0 on disconnect.
        AppState.connectState = 1;
        // reported is only ever set to true here. startHeartbeat runs on every such status report.
        if (!AppState.reported) AppState.reported = true;
        MainApp.getInstance().startHeartbeat();

        for (MessageCallback listener : listeners) {
            listener.onTerminalInfo(cardZdxxDto);
        }
    }

    @Override
    public void handleZdxx2(CardZdxxDto2 cardZdxxDto2) {
        AppState.lastActiveTime = Calendar.getInstance();
        // Uses the same signal arithmetic as handleZdxx, but this report sets connectState
        // straight to 2 and neither starts the heartbeat nor changes reported.
        AppState.signalLevel1 = cardZdxxDto2.getCardGlzkDto().getBs1();
        AppState.signalLevel2 = cardZdxxDto2.getCardGlzkDto().getBs2();
        AppState.signalLevel3 = cardZdxxDto2.getCardGlzkDto().getBs3();
        AppState.signalLevel4 = cardZdxxDto2.getCardGlzkDto().getBs4();
        AppState.signalLevel5 = cardZdxxDto2.getCardGlzkDto().getBs5();

        AppState.signalLevel6 = cardZdxxDto2.getCardGlzkDto().getBs6();
        AppState.peak12 = cardZdxxDto2.getCardGlzkDto().getBs1() > cardZdxxDto2.getCardGlzkDto().getBs2() ? cardZdxxDto2.getCardGlzkDto().getBs1() : cardZdxxDto2.getCardGlzkDto().getBs2();
        AppState.peak34 = cardZdxxDto2.getCardGlzkDto().getBs3() > cardZdxxDto2.getCardGlzkDto().getBs4() ? cardZdxxDto2.getCardGlzkDto().getBs3() : cardZdxxDto2.getCardGlzkDto().getBs4();
        AppState.peak56 = cardZdxxDto2.getCardGlzkDto().getBs5() > cardZdxxDto2.getCardGlzkDto().getBs6() ? cardZdxxDto2.getCardGlzkDto().getBs5() : cardZdxxDto2.getCardGlzkDto().getBs6();
        AppState.signalStrength = AppState.peak12 + AppState.peak34 + AppState.peak56;
        AppState.batteryLevel = cardZdxxDto2.getkWh();

        AppState.connectState = 2;

        for (MessageCallback listener : listeners) {
            listener.onTerminalInfo2(cardZdxxDto2);
        }
    }

    @Override
    public void handleGlzk(CardGlzkDto cardGlzkDto) {
        // Only the activity time is refreshed; the levels in this report are not stored.
        AppState.lastActiveTime = Calendar.getInstance();
    }

    @Override
    public void handleFkxx(CardFkxxDto cardFkxxDto) {
        // Feedback frames are forwarded unchanged after the activity time is refreshed.
        AppState.lastActiveTime = Calendar.getInstance();
        for (MessageCallback listener : listeners) {
            listener.onCardFeedback(cardFkxxDto);
        }
    }
}
