/*
 * Application singleton that ties the app together and is reached through getInstance from every
 * other class. onCreate sets up image loading, settings, crash reporting and version info, and
 * marks messages left in a sending state as timed out. Credentials, notification switches and the
 * message-id counter live in the private "config" preferences. initOpenFire connects XMPP with
 * AutoLoginListener, which calls initChat to register the chat and roster listeners in static
 * fields before logging in. Box work (login, heartbeat, countdown, disconnect) and server lookups
 * each start a new worker thread or AsyncTask.
 */
package com.mimevel;

import com.mimevel.util.ServerAddress;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.mimevel.activity.SplashActivity;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.chat.ChatCreatedListener;
import com.mimevel.chat.ConnectionStateListener;
import com.mimevel.chat.IncomingMessageHandler;
import com.mimevel.chat.RosterLoadListener;
import com.mimevel.chat.RosterPresenceListener;
import com.mimevel.chat.XmppManager;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dao.BdBoxInfoDao;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;
import com.mimevel.util.UserUtil;
import com.mimevel.view.BleDeviceDialog;
import com.mimevel.view.LoadingDialog;
import com.mimevel.view.SimpleProgressDialog;
import com.valledex.util.NetworkUtil;
import com.valledex.util.RelativeTimeUtil;
import com.valledex.util.TimeUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;

public class MainApp extends Application {

    /**
     * These static chat listeners and Smack objects are filled once by initChat and read by other
     * classes; they stay null until a connection has been initialised.
     */
    public static IncomingMessageHandler messageChatListener;
    public static ConnectionStateListener connectionListener;
    public static ChatCreatedListener chatListener;
    public static RosterPresenceListener rosterListener;
    public static RosterLoadListener rosterLoadedListener;
    public static DisplayImageOptions imageOptions;
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the Application has
     * been created.
     */
    private static MainApp instance;

    /**
     * 消息监听可使用多个?
     */
    public static List<ResultCallback> messageListeners = new ArrayList<ResultCallback>();

    //初始化Smack相关类
    public static Chat servicerChat;
    /**
     * Guards initChat so that the listeners are added to the connection only once per process.
     */
    public static boolean chatInitialized = false;
    public static ChatManager chatManager;
    public static Roster roster;
    /**
     * Created lazily by getDatabase and then kept for the life of the process.
     */
    private static FinalDb database = null;
    /**
     * The Application is constructed on the main thread, so runnables posted here (toasts, message
     * timeouts) also run on the main thread.
     */
    private Handler handler = new Handler();
    private SharedPreferences preferences;
    public BleDeviceDialog alertDialog;
    public LoadingDialog statusView;
    public SimpleProgressDialog gpsDialog;
    public SimpleProgressDialog retryDialog;
    public UserUtil userUtil;
    /**
     * Set by syncContacts to block a second concurrent sync; it is package-private so other
     * classes in this package can reset it.
     */
    boolean contactSyncInProgress = false;
    private FinalDb.DbUpdateListener dbUpdateListener = new EmptyDbUpgradeListener(this);

    /**
     * 获取单例
     */
    public static MainApp getInstance() {
        return instance;
    }

    /**
     * 为好友申请保存最近联系人及对应的消息
     *
     * @param phone,record
     */
    final void saveIncomingMessage(String phone, AddRequestRecord record) {
        if (RecentContactDao.getInstance().findByPhone(phone) == null) {
            if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                RecentContact contact = new RecentContact();
                contact.setPhone(phone);
                contact.setAdmin(MainApp.getInstance().getUsername());
                // Times are stored as whole seconds, so getTimeInMillis 12,345 ms is saved as
                // "12".
                contact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                RecentContactDao.getInstance().save(contact);

                UserMessage userMessage = new UserMessage();
                userMessage.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                UserMessage latest = UserMessageDao.getInstance().findLatestConversationWith(phone);
                // The timestamp is shown again when the previous message with this phone is more
                // than 600000 ms (10 minutes) older; with no earlier message it is always shown.
                if (latest != null) {
                    // 时间间隔过长，重新显示时间
                    if (RelativeTimeUtil.parseToMillis(userMessage.getCreatedTime())
                            - RelativeTimeUtil.parseToMillis(latest.getCreatedTime()) > 600000) {
                        userMessage.setDisplayTime(userMessage.getCreatedTime());
                    }
                } else {
                    userMessage.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                }
                userMessage.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                userMessage.setMsgType(MessageType.MSG_SAFE);
                userMessage.setAdmin(MainApp.getInstance().getUsername());
                userMessage.setStringDataStatusType(MessageStatus.RECEIVE);
                userMessage.setReceiverNumber(MainApp.getInstance().getUsername());
                userMessage.setReceiverName(MainApp.getInstance().getUsername());
                userMessage.setSenderNumber(phone);
                // The sender name falls back to the phone number when the contact is unknown or
                // has an empty name.
                Contact senderContact = ContactDao.getInstance().findByPhone(phone);
                if (senderContact != null) {
                    if (!TextUtils.isEmpty(senderContact.getName())) {
                        userMessage.setSenderName(senderContact.getName());
                    } else {
                        userMessage.setSenderName(phone);
                    }
                } else {
                    userMessage.setSenderName(phone);
                }
                userMessage.setContent(record.getRemark());
                userMessage.setMessageFrom("chat");
                userMessage.setIoType(Direction.IN);
                userMessage.setIsRead(true);
                // Clears the saved new-message flag because this message is stored as already
                // read.
                MainApp.getInstance().setHasNewMessage(false);
                // Uses the same rolling 0–255 id as messages sent to the box.
                userMessage.setMsgId(MainApp.getInstance().nextMessageId());
                UserMessageDao.getInstance().save(userMessage);
                UserMessage storedMessage = UserMessageDao.getInstance().findById(userMessage.getId());
                storedMessage.setIsRead(true);
                UserMessageDao.getInstance().update(storedMessage);
            }
        }
    }

    //图片加载配置
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .discCacheExtraOptions(800, 800, null)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.qz_dong_iv_portrait_n_loding)
                .showImageOnFail(R.drawable.qz_dong_iv_portrait_n_loding)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Returns silently when there is no network or no connection. The first call that gets past
     * those checks registers the connection-state listener, the chat listener, the servicer chat
     * and the roster presence and load listeners. It then sets chatInitialized and
     * AppState.chatReady, so later calls do nothing. synchronized keeps two threads from
     * registering the same listeners twice.
     */
    final synchronized void initChat() {
        if (!NetworkUtil.isNetworkAvailable(MainApp.getInstance())) {
            return;
        }
        if (XmppManager.getInstance().getConnection() != null) {
            if (!chatInitialized) {
                System.out.println("初始化聊天");
                /*
                 * 注册XMPP连接状态监听器
                 */
                connectionListener = new ConnectionStateListener();
                XmppManager.getInstance().getConnection().addConnectionListener(connectionListener);
                /*
                 * 获取聊天管理器并创建与servicer的聊天
                 */
                chatManager = ChatManager.getInstanceFor(XmppManager.getInstance().getConnection());
                chatListener = new ChatCreatedListener();
                // 在聊天管理器中添加一个新的监听器
                chatManager.addChatListener(chatListener);
                // The chat partner's address is "servicer@" followed by the connection's service
                // name.
                servicerChat = chatManager.createChat("servicer@" + XmppManager.getInstance().getConnection().getServiceName());
                /*
                 * 初始化花名册
                 */
                roster = Roster.getInstanceFor(XmppManager.getInstance().getConnection());
                rosterListener = new RosterPresenceListener();
                // 在花名册中设置出席监听器，以获得online/offline更新
                roster.addRosterListener(rosterListener);
                // 初始化加载花名册监听器
                rosterLoadedListener = new RosterLoadListener();
                roster.addRosterLoadedListener(rosterLoadedListener);
                chatInitialized = true;
                AppState.chatReady = true;
            }
        }
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {
        SharedPreferences preferences = getPreferences();
        boolean hasShortcut = preferences.getBoolean("shortcut", false);
        if (!hasShortcut) {
            // 插入快捷方式
            preferences.edit().putBoolean("shortcut", true).commit();
            int id = R.drawable.qz_dong_iv_main_logo;
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            intent.putExtra("duplicate", false);
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClass(this, SplashActivity.class);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, id));
            sendBroadcast(intent);
        }
    }

    /**
     * 启动应用时加载设置
     */
    private void loadSettings() {
        preferences = getPreferences();
        AppState.newNotificationOpen = isNewNotificationOpen();
        AppState.soundOpen = isSoundOpen();
        AppState.vibrationOpen = isVibrationOpen();
        AppState.showContentOpen = isShowContentOpen();
        AppState.exitAndAcceptNewNotificationOpen = isExitAndAcceptNewNotification();
    }

    /**
     * Same as scheduleMessageTimeout.
     */
    public void startMessageTimeout(final int msgID) {
        scheduleMessageTimeout(msgID);
    }

    /**
     * This and the other lookup helpers start a fresh AsyncTask on THREAD_POOL_EXECUTOR, so they
     * run in parallel instead of queueing on AsyncTask's serial default executor.
     */
    public void checkAppUpdate(final Context context) {
        new AppUpdateCheckTask(this, context)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes the bitmap to path as a JPEG with the given quality (0–100); I/O failures are only
     * printed and no result is returned.
     */
    public void saveBitmap(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setUsername(String username) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putString("username", username).commit();
    }

    public void searchUserInfo(final String username, final String password,
                               final String phone) {
        new SearchUserInfoTask(this, username, password, phone)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void syncRequestUserInfo(final String username, final String password, final String phone,
                                    final AddRequestRecord record) {
        new UserInfoSyncTask(this, username, password, phone, record)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void lookUpAddress(String username, String password, String longitude, String latitude) {
        new AddressLookupTask(this, username, password, longitude, latitude)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void queryWeather(String username, String password, String longitude, String latitude, String days) {
        new WeatherQueryTask(this, username, password, longitude, latitude)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void respondToFriendRequest(String username, final String password, final String targetUsername,
                                       final String isAccept, final String eventType, final String msgUuid, final AddRequestRecord record) {
        new ResponseAddFriendTask(this, username, password, targetUsername, isAccept, eventType, msgUuid, record)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * openProfile is handed through UserInfoTask to each ResultCallback.onUserInfo together with
     * the loaded profile.
     */
    public void loadUserInfo(final String username, final String password, final boolean openProfile) {
        new UserInfoTask(this, username, password, openProfile)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("hasNewMessage", hasNewMessage).commit();
    }

    /**
     * The AutoLoginListener is set before connect so that login and chat setup run as soon as the
     * connection reports connected.
     */
    public synchronized void initOpenFire() {
        System.out.println("初始化OpenFire");
        // 登陆OpenFire前的准备工作
        XmppManager.getInstance().getConnection();
        XmppManager.getInstance().setListener(new AutoLoginListener(this));
        XmppManager.getInstance().connect();
    }

    /**
     * After 60000 ms (one minute) on the main-thread handler, MessageTimeoutRunnable marks the
     * message with this msgID as failed if it is still sending; the handler is recreated if it is
     * null.
     */
    public void scheduleMessageTimeout(final int msgID) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new MessageTimeoutRunnable(this, msgID), 60000);
    }

    public void setPassword(String password) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putString("password", password).commit();
    }

    /**
     * Allows one sync at a time: the flag is set before the task starts, and later calls are
     * ignored until it is reset.
     */
    public void syncContacts(String username, String password, String pageNum, String pageSize) {
        if (contactSyncInProgress == false) {
            contactSyncInProgress = true;
            new ContactSyncTask(this, username, password, pageNum, pageSize)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setNewNotificationOpen(boolean newNotificationOpen) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("isNewNotificationOpen", newNotificationOpen).commit();
    }

    /**
     * Every setting lives in the private "config" file, which each getter and setter fetches
     * again; the setters use commit, so they write to disk before returning.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void showToast(String text) {
        // Posting through the main-thread handler with a 100 ms delay lets any thread call
        // showToast while the Toast itself is created on the main thread.
        handler.postDelayed(new ToastRunnable(this, text), 100);
    }

    public void setSoundOpen(boolean soundOpen) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("isSoundOpen", soundOpen).commit();
    }

    public void vibrate() {
        // 获取系统震动服务
        Vibrator vib = (Vibrator) getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms and then vibrates for 400 ms; repeat -1 plays it once.
        vib.vibrate(new long[]{100, 400}, -1);
    }

    public void setVibrationOpen(boolean vibrationOpen) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("isVibrationOpen", vibrationOpen).commit();
    }

    /**
     * Blocking HTTP call, so it must run off the main thread. It POSTs boxSerialNumber and
     * machineId as a UTF-8 form. On status 200 it returns the response body; any other status or
     * an exception returns null. The client's connections are shut down in every case.
     */
    public String requestBluetoothCode() {
        String data = null;
        HttpClient client = new DefaultHttpClient();
        try {
            String url = ServerAddress.of("http://203.0.113.1:89/bdbox/") + "/getBluetoothCode.do";
            HttpPost post = new HttpPost(url);
            List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
            pairList.add(new BasicNameValuePair("boxSerialNumber", AppState.boxSerialNumber));
            pairList.add(new BasicNameValuePair("machineId", AppState.machineId));
            post.setEntity(new UrlEncodedFormEntity(pairList, "utf8"));
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response
                        .getEntity().getContent()));
                StringBuffer buffer = new StringBuffer();
                String str = "";
                // readLine drops line breaks, so a body of "a" and "b" on two lines comes back as
                // "ab".
                while ((str = reader.readLine()) != null) {
                    buffer.append(str);
                }
                System.out.println(buffer.toString());
                return buffer.toString();
            } else {
                System.out.println(response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            System.out.println(TimeUtil.stackTraceToString(e));
        } finally {
            client.getConnectionManager().shutdown();
        }
        return data;
    }

    public void setShowContentOpen(boolean isShowContentOpen) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("isNotificationShowContentOpen", isShowContentOpen).commit();
    }

    /**
     * Returns an empty string when no username has been saved.
     */
    public String getUsername() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString("username", "");
    }

    public void setExitAndAcceptNewNotificationOpen(boolean exitAndAcceptNewNotification) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("isExitAndAcceptNewNotificationOpen", exitAndAcceptNewNotification).commit();
    }

    public String getPassword() {
        SharedPreferences preferences = getPreferences();
        return preferences.getString("password", "");
    }

    /**
     * The defaults leave new notifications, sound and message content switched on, and vibration
     * and exit-and-accept switched off.
     */
    public boolean isNewNotificationOpen() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("isNewNotificationOpen", true);
    }

    public boolean isSoundOpen() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("isSoundOpen", true);
    }

    public boolean isVibrationOpen() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("isVibrationOpen", false);
    }

    public boolean isShowContentOpen() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("isNotificationShowContentOpen", true);
    }

    public boolean isExitAndAcceptNewNotification() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("isExitAndAcceptNewNotificationOpen", false);
    }

    public void connectBox() {
        new BoxConnectTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void disconnectBox() {
        new DisconnectTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens "lxt.db" at schema version 2 with debug output on the first call and reuses it
     * afterwards; a database at an older version is not migrated, because EmptyDbUpgradeListener
     * does nothing.
     */
    public FinalDb getDatabase() {
        if (MainApp.database == null) {
            MainApp.database = FinalDb.create(this, "lxt.db", true, 2, dbUpdateListener);
        }
        UserMessageDao.getInstance();
        ContactDao.getInstance();
        AddRequestRecordDao.getInstance();
        BdBoxInfoDao.getInstance();
        BdCipherInfoDao.getInstance();
        RecentContactDao.getInstance();
        return MainApp.database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance works for every step below.
        instance = this;
        initImageLoader(getApplicationContext());
        loadSettings();
        userUtil = UserUtil.getInstance(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        try {
            // Version info goes into AppState; a NameNotFoundException is only reported, and both
            // values are then left unset.
            AppState.appVersionCode = MainApp.this.getPackageManager().getPackageInfo(getPackageName(),
                    0).versionCode;
            AppState.versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        createShortcut();
        // Messages still marked sending from an earlier run lost their one-minute timeout
        // callbacks when the process ended, so they are marked FAIL_TIMEOUT here.
        List<UserMessage> sendingMessages = UserMessageDao.getInstance().findSending();
        if (sendingMessages != null) {
            for (UserMessage sendingMessage : sendingMessages) {
                sendingMessage.setStringDataStatusType(MessageStatus.FAIL_TIMEOUT);
                UserMessageDao.getInstance().update(sendingMessage);
            }
        }
    }

    /**
     * Cycles 1, 2, … 255, 0, 1: a stored 254 returns 255, a stored 255 returns 0, and the first
     * call with nothing stored returns 1. The value is saved, so ids continue across restarts.
     */
    public int nextMessageId() {
        int msgID = getPreferences().getInt("msgID", 0);
        if (msgID < 255) {
            msgID = msgID + 1;
        } else if (msgID >= 255) {
            msgID = 0;
        }
        getPreferences().edit().putInt("msgID", msgID).commit();
        return msgID;
    }

    public void startBoxLoginThread() {
        new BoxLoginThread(this).start();
    }

    /**
     * The flag is set before the thread starts, so a second call does not start another heartbeat;
     * statusView must already be set, because it is updated here.
     */
    public void startHeartbeat() {
        if (!AppState.heartbeatRunning) {
            AppState.heartbeatRunning = true;
            MainApp.getInstance().statusView.setText("蓝牙连接成功，发送登陆指令...");
            new HeartbeatThread(this).start();
        }
    }

    /**
     * A countdown starts only when the count is 0, which is what CountdownTask leaves behind when
     * it finishes.
     */
    public void startCountdown() {
        if (AppState.countdownSeconds == 0) {
            new CountdownTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
