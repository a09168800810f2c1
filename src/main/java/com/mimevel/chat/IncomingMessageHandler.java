/*
 * Handles every message arriving on the chat by parsing its body as a JSON ChatInfo and routing it
 * by lxtMsgType. CHAT and BDCHAT become incoming UserMessage rows, with a recent-contact entry,
 * sound and vibration alerts, and a push to MessageHandler and its listeners. RECEIPT removes the
 * matching last local message. Friend request and response messages update AddRequestRecord, raise
 * the new-friend badge and call onRetry on MainApp.messageListeners, while FRIEND_DELETE purges
 * that user's local data. All storage goes through the DAO singletons and user settings through
 * MainApp, and the whole dispatch sits in one catch that reports to Bugly.
 */
package com.mimevel.chat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.bluetooth.MessageCallback;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.ChatInfo;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;
import com.valledex.util.RelativeTimeUtil;
import com.valledex.util.TimeUtil;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class IncomingMessageHandler implements ChatMessageListener {

    /**
     * Stores a received cipher as a BdCipherInfo owned by the current user. The code is the text
     * after the first full-width colon, cut to at most six characters: for content "X：abcdefgh"
     * the split gives "X" and "abcdefgh", and the code is "abcdef", while a shorter tail such as
     * "12" is kept whole. Content without that colon yields a one-element array, so the index
     * throws and processMessage's catch ends the message before the chat message is saved.
     */
    private void saveCipherMessage(ChatInfo chatInfo) {
        String bdCode = chatInfo.getContent().split("：", -1)[1];
        bdCode = bdCode.substring(0, Math.min(6, bdCode.length()));

        BdCipherInfo bdCipherInfo = new BdCipherInfo();

        bdCipherInfo.setIoType(Direction.IN);
        bdCipherInfo.setSenderNumber(chatInfo.getUsername());
        bdCipherInfo.setReceiveNumber(MainApp.getInstance().getUsername());
        bdCipherInfo.setAdmin(MainApp.getInstance().getUsername());
        if (!TextUtils.isEmpty(chatInfo.getContent())) {
            bdCipherInfo.setContent(chatInfo.getContent());
        } else {
            bdCipherInfo.setContent("");
        }
        // isLoaded is a string field and is set to "false" for every new entry.
        bdCipherInfo.setIsLoaded("false");
        bdCipherInfo.setBdCipherCode(bdCode);

        bdCipherInfo.setCreatedTimeStr(TimeUtil.formatCalendar(Calendar.getInstance(), null));

        BdCipherInfoDao.getInstance().save(bdCipherInfo);
    }

    /**
     * Creates the recent contact and a synthetic, already-read welcome message for a user whose
     * friend request was accepted. It does nothing when that user already has a recent contact, so
     * a repeated acceptance adds no second welcome. It also does nothing when the logged-in
     * username is empty, since admin would be empty.
     */
    private void addWelcomeMessage(String userName) {
        //创建最近联系人记录
        RecentContact recentContact = RecentContactDao.getInstance().findByPhone(userName);
        if (recentContact == null) {
            if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                recentContact = new RecentContact();
                recentContact.setPhone(userName);
                recentContact.setAdmin(MainApp.getInstance().getUsername());
                // Recent communication time and sendTime are stored as whole epoch seconds, so
                // 90500 ms becomes "90".
                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                RecentContactDao.getInstance().save(recentContact);

                //插入好友验证通过的提示消息
                UserMessage userMessageReceive = new UserMessage();
                userMessageReceive.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                UserMessage lastMessage = UserMessageDao.getInstance().findLatestConversationWith(userName);

                if (lastMessage != null) {

                    long newMillis = RelativeTimeUtil.parseToMillis(userMessageReceive.getCreatedTime());
                    long lastMillis = RelativeTimeUtil.parseToMillis(lastMessage.getCreatedTime());

                    // displayTime is set only when there is no earlier message with this user or
                    // the gap exceeds ten minutes (600000 ms); otherwise it stays unset. With a
                    // last message at 10:00, a new one at 10:09 gets no display time and one at
                    // 10:11 does.
                    if ((newMillis - lastMillis) > 10 * 60 * 1000) {
                        userMessageReceive.setDisplayTime(userMessageReceive.getCreatedTime());
                    }

                } else {
                    userMessageReceive.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                }

                userMessageReceive.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                // The welcome is typed as an ordinary MSG_SAFE message with status RECEIVE, while
                // live messages in processMessage use REACH.
                userMessageReceive.setMsgType(MessageType.MSG_SAFE);
                userMessageReceive.setAdmin(MainApp.getInstance().getUsername());

                userMessageReceive.setStringDataStatusType(MessageStatus.RECEIVE);

                userMessageReceive.setReceiverNumber(MainApp.getInstance().getUsername());
                userMessageReceive.setReceiverName(MainApp.getInstance().getUsername());

                userMessageReceive.setSenderNumber(userName);

                Contact contact = ContactDao.getInstance().findByPhone(userName);

                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.getName())) {
                        userMessageReceive.setSenderName(contact.getName());
                    } else {
                        userMessageReceive.setSenderName(userName);
                    }
                } else {
                    userMessageReceive.setSenderName(userName);
                }

                userMessageReceive.setContent("我通过了你的朋友验证请求，现在我们可以开始聊天了");
                userMessageReceive.setMessageFrom("chat");
                userMessageReceive.setIoType(Direction.IN);
                userMessageReceive.setIsRead(true);

                // The welcome is created already read, so the new-message flag is cleared rather
                // than set.
                MainApp.getInstance().setHasNewMessage(false);

                // msgId comes from MainApp's counter, and RECEIPT handling matches against this
                // field.
                userMessageReceive.setMsgId(MainApp.getInstance().nextMessageId());

                UserMessageDao.getInstance().save(userMessageReceive);

                // The saved row is fetched again by the id on userMessageReceive, and its read
                // flag is written once more through update.
                UserMessage savedMessage = UserMessageDao.getInstance().findById(userMessageReceive.getId());
                savedMessage.setIsRead(true);
                UserMessageDao.getInstance().update(savedMessage);
            }

        }
    }

    /**
     * Messages with a null body are ignored, and a body that Gson cannot parse is only logged,
     * which leaves chatInfo null so nothing else happens. A missing lxtMsgType throws on the first
     * equals and is caught by the outer handler.
     */
    @Override
    public void processMessage(Chat chat, Message message) {
        try {
            if (message.getBody() != null) {
                ChatInfo chatInfo = null;
                Gson json = new Gson();
                System.out.println("在线消息：" + message.getBody());

                try {
                    chatInfo = json.fromJson(message.getBody(), ChatInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (chatInfo != null) {

                    // Type strings are compared case-sensitively. NOTICE is accepted and ignored,
                    // and any other unlisted type has no effect.
                    if (chatInfo.getLxtMsgType().equals("CHAT") || chatInfo.getLxtMsgType().equals("BDCHAT")) {
                        // Duplicate guard: CHAT messages are always stored, and so are BDCHAT
                        // messages without a sendTime. A BDCHAT whose sendTime already exists on a
                        // stored message is dropped, so the same message delivered twice is saved
                        // once.
                        if(!chatInfo.getLxtMsgType().equals("BDCHAT") || TextUtils.isEmpty(chatInfo.getSendTime()) || UserMessageDao.getInstance().findBySendTime(chatInfo.getSendTime()) ==null) {
                            final UserMessage userMessageReceive = new UserMessage();
                            userMessageReceive.setSenderNumber(chatInfo.getUsername());
                            userMessageReceive.setReceiverNumber(MainApp.getInstance().getUsername());
                            userMessageReceive.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                            // The previous message with this sender drives the same ten-minute
                            // displayTime rule used in addWelcomeMessage.
                            UserMessage lastMessage = UserMessageDao.getInstance().findLatestConversationWith(userMessageReceive.getSenderNumber());
                            if (lastMessage != null) {

                                long newMillis = RelativeTimeUtil.parseToMillis(userMessageReceive.getCreatedTime());
                                long lastMillis = RelativeTimeUtil.parseToMillis(lastMessage.getCreatedTime());

                                if ((newMillis - lastMillis) > 10 * 60 * 1000) {
                                    userMessageReceive.setDisplayTime(userMessageReceive.getCreatedTime());
                                }

                            } else {
                                userMessageReceive.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
                            }

                            // sendTime is copied from the sender as is, and it is the value the
                            // BDCHAT duplicate check compares.
                            userMessageReceive.setSendTime(chatInfo.getSendTime());
                            Contact contact = ContactDao.getInstance().findByPhone(userMessageReceive.getSenderNumber());
                            // The sender name is the contact's saved name when it is non-empty and
                            // otherwise the raw username.
                            if (contact != null) {
                                if (!TextUtils.isEmpty(contact.getName())) {
                                    userMessageReceive.setSenderName(contact.getName());
                                } else {
                                    userMessageReceive.setSenderName(chatInfo.getUsername());
                                }
                            } else {
                                userMessageReceive.setSenderName(chatInfo.getUsername());

                            }

                            //GPS信息
                            if (chatInfo.getLxtLocationDto() != null) {
                                // Longitude, latitude and altitude are turned into strings by
                                // concatenating an empty string, while speed and direction are
                                // passed through unchanged.
                                userMessageReceive.setLongitude(chatInfo.getLxtLocationDto().getLongitude() + "");
                                userMessageReceive.setLatitude(chatInfo.getLxtLocationDto().getLatitude() + "");
                                userMessageReceive.setAltitude(chatInfo.getLxtLocationDto().getAltitude() + "");
                                userMessageReceive.setSpeed(chatInfo.getLxtLocationDto().getSpeed());
                                userMessageReceive.setDirection(chatInfo.getLxtLocationDto().getDirection());
                            }

                            userMessageReceive.setContent(chatInfo.getContent());

                            userMessageReceive.setAdmin(MainApp.getInstance().getUsername());

                            userMessageReceive.setStringDataStatusType(MessageStatus.REACH);

                            // Content containing the cipher marker is typed MSG_BD_CIPHER and is
                            // also copied into a BdCipherInfo before the message itself is saved.
                            // Content without the marker is typed MSG_SAFE.
                            if (userMessageReceive.getContent().contains("【北斗暗号：")) {
                                userMessageReceive.setMsgType(MessageType.MSG_BD_CIPHER);
                                saveCipherMessage(chatInfo);
                            } else {
                                userMessageReceive.setMsgType(MessageType.MSG_SAFE);
                            }

                            userMessageReceive.setIoType(Direction.IN);

                            // A source of NETWORK, or no source at all, maps to "chat", and BDBOX
                            // maps to "short". Any other source value leaves messageFrom unset.
                            if (!TextUtils.isEmpty(chatInfo.getMsgSourceType())) {
                                if (chatInfo.getMsgSourceType().equals("NETWORK")) {
                                    userMessageReceive.setMessageFrom("chat");
                                } else if (chatInfo.getMsgSourceType().equals("BDBOX")) {
                                    userMessageReceive.setMessageFrom("short");
                                }
                            } else {
                                userMessageReceive.setMessageFrom("chat");
                            }

                            // New messages are stored unread and raise MainApp's new-message flag.
                            userMessageReceive.setIsRead(false);
                            MainApp.getInstance().setHasNewMessage(true);

                            UserMessageDao.getInstance().save(userMessageReceive);

                            // A missing recent contact is created with the current epoch seconds
                            // but saved only when the logged-in username is non-empty. An existing
                            // one just has its time refreshed.
                            RecentContact recentContact = RecentContactDao.getInstance().findByPhone(userMessageReceive.getSenderNumber());
                            if (recentContact == null) {
                                recentContact = new RecentContact();
                                recentContact.setPhone(userMessageReceive.getSenderNumber());
                                recentContact.setAdmin(MainApp.getInstance().getUsername());
                                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                                if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                                    RecentContactDao.getInstance().save(recentContact);
                                }
                            } else {
                                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                                RecentContactDao.getInstance().update(recentContact);
                            }

                            // Sound and vibration each need both the global new-notification
                            // switch and their own switch.
                            if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isSoundOpen()) {
                                MainApp.getInstance().userUtil.play();
                            }

                            if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isVibrationOpen()) {
                                MainApp.getInstance().vibrate();
                            }

                            // MessageHandler is notified first, then every registered
                            // MessageCallback receives the stored message.
                            MessageHandler.getInstance().notifyMessage(userMessageReceive);
                            for (MessageCallback callback : MessageHandler.listeners) {
                                callback.onUserMessage(userMessageReceive);
                            }
                        }
                    } else if (chatInfo.getLxtMsgType().equals("NOTICE")) {
                        //通知消息不做处理
                    } else if (chatInfo.getLxtMsgType().equals("RECEIPT")) {
                        //收到回执
                        int msgId = (int) chatInfo.getId();

                        String username = chatInfo.getUsername();
                        String content = chatInfo.getContent();
                        if (!TextUtils.isEmpty(username)) {

                            // Only the latest stored message with this user is compared: if its
                            // msgId equals the receipt id, it is deleted, so a receipt naming an
                            // earlier message changes nothing. The receipt id is chatInfo.getId()
                            // cast to int, which keeps only the low 32 bits of a larger value.
                            UserMessage localMessage = UserMessageDao.getInstance().findLatestConversationWith(username);
                            System.out.println("receipt id : " + msgId + ", local id : " + localMessage.getMsgId());

                            if (localMessage.getMsgId() == msgId) {

                                UserMessageDao.getInstance().delete(localMessage);

                                // A non-empty receipt content is shown as a toast.
                                if (!TextUtils.isEmpty(content)) {
                                    MainApp.getInstance().showToast(content);
                                }

                                // The pending receipt count is set to zero rather than
                                // decremented, and listeners get onUserMessage(null) instead of a
                                // message.
                                AppState.pendingReceiptCount = 0;

                                for (MessageCallback callback : MessageHandler.listeners) {
                                    callback.onUserMessage(null);
                                }

                            }
                        }

                    } else if (chatInfo.getLxtMsgType().equals("FRIEND_ADD_REQUEST")) {
                        //加好友请求
                        AddRequestRecord addRequestRecord = AddRequestRecordDao.getInstance().findByUsername(chatInfo.getUsername());
                        // A request from a user with no record creates a RESPONSE record and asks
                        // MainApp to fetch that user's info with the current credentials. An
                        // existing record only has its status set to RESPONSE.
                        if(addRequestRecord == null) {
                            // 数据库中没有找到
                            addRequestRecord = new AddRequestRecord();
                            addRequestRecord.setAdmin(MainApp.getInstance().getUsername());
                            addRequestRecord.setUsername(chatInfo.getUsername());
                            addRequestRecord.setRemark(chatInfo.getContent());
                            addRequestRecord.setRecordStatus("RESPONSE");
                            AddRequestRecordDao.getInstance().save(addRequestRecord);
                            MainApp.getInstance().syncRequestUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), chatInfo.getUsername(), addRequestRecord);
                        } else {
                            addRequestRecord.setRecordStatus("RESPONSE");
                            AddRequestRecordDao.getInstance().update(addRequestRecord);
                        }

                        if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isSoundOpen()) {
                            MainApp.getInstance().userUtil.play();
                        }

                        if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isVibrationOpen()) {
                            MainApp.getInstance().vibrate();
                        }

                        // The newFriend preference is set and written asynchronously with apply().
                        // The MainTabActivity badge handler then gets a message with arg1 2, which
                        // requires MainTabActivity.instance to be set; otherwise the outer catch
                        // ends the branch.
                        SharedPreferences.Editor editor = MainApp.getInstance().getPreferences().edit();
                        editor.putBoolean("newFriend", true);
                        editor.apply();

                        android.os.Message msg = MainTabActivity.instance.badgeHandler.obtainMessage();
                        msg.arg1 = 2;
                        MainTabActivity.instance.badgeHandler.sendMessage(msg);

                        //通知所有监听者
                        for (ResultCallback callback : MainApp.messageListeners) {
                            // Message listeners are called with onRetry here rather than onDone.
                            callback.onRetry();
                        }


                    } else if (chatInfo.getLxtMsgType().equals("FRIEND_ADD_RESPONSE")) {
                        // A response whose content contains ASK_SUBSCRIBE counts as accepted and
                        // sets the record to ADD, and any other content counts as a refusal and
                        // sets REJECT. In both cases a missing record is created and the user's
                        // info is fetched.
                        if(chatInfo.getContent().contains("ASK_SUBSCRIBE")) {
                            //对方同意加好友
                            AddRequestRecord addRequestRecord = AddRequestRecordDao.getInstance().findByUsername(chatInfo.getUsername());
                            if(addRequestRecord == null) {
                                // 数据库中没有找到
                                addRequestRecord = new AddRequestRecord();
                                addRequestRecord.setAdmin(MainApp.getInstance().getUsername());
                                addRequestRecord.setUsername(chatInfo.getUsername());
                                addRequestRecord.setRecordStatus("ADD");
                                AddRequestRecordDao.getInstance().save(addRequestRecord);
                                MainApp.getInstance().syncRequestUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), chatInfo.getUsername(), addRequestRecord);
                            } else {
                                addRequestRecord.setRecordStatus("ADD");
                                AddRequestRecordDao.getInstance().update(addRequestRecord);
                            }

                            // Contacts are resynced with the arguments "1" and "999" before the
                            // welcome message is added. The alerts, badge and onRetry below run
                            // for both acceptance and refusal.
                            MainApp.getInstance().syncContacts(MainApp.getInstance().getUsername(),MainApp.getInstance().getPassword(),"1","999");

                            addWelcomeMessage(chatInfo.getUsername());

                        } else {
                            //拒绝加好友
                            AddRequestRecord addRequestRecord = AddRequestRecordDao.getInstance().findByUsername(chatInfo.getUsername());
                            if(addRequestRecord == null) {
                                // 数据库中没有找到
                                addRequestRecord = new AddRequestRecord();
                                addRequestRecord.setAdmin(MainApp.getInstance().getUsername());
                                addRequestRecord.setUsername(chatInfo.getUsername());
                                addRequestRecord.setRecordStatus("REJECT");
                                AddRequestRecordDao.getInstance().save(addRequestRecord);
                                MainApp.getInstance().syncRequestUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), chatInfo.getUsername(), addRequestRecord);
                            } else {
                                addRequestRecord.setRecordStatus("REJECT");
                                AddRequestRecordDao.getInstance().update(addRequestRecord);
                            }
                        }

                        if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isSoundOpen()) {
                            MainApp.getInstance().userUtil.play();
                        }

                        if (MainApp.getInstance().isNewNotificationOpen() && MainApp.getInstance().isVibrationOpen()) {
                            MainApp.getInstance().vibrate();
                        }

                        SharedPreferences.Editor editor = MainApp.getInstance().getPreferences().edit();
                        editor.putBoolean("newFriend", true);
                        editor.apply();

                        android.os.Message msg = MainTabActivity.instance.badgeHandler.obtainMessage();
                        msg.arg1 = 2;
                        MainTabActivity.instance.badgeHandler.sendMessage(msg);

                        //通知所有监听者
                        for (ResultCallback callback : MainApp.messageListeners) {
                            callback.onRetry();
                        }

                    } else if (chatInfo.getLxtMsgType().equals("FRIEND_DELETE")) {
                        //删除好友
                        MainApp.getInstance().syncContacts(MainApp.getInstance().getUsername(),MainApp.getInstance().getPassword(),"1","999");
                        //删除数据库中的消息记录
                        UserMessageDao.getInstance().deleteByNumber(chatInfo.getUsername());
                        //删除验证请求记录
                        AddRequestRecordDao.getInstance().deleteByUsername(chatInfo.getUsername());
                        //删除最近联系人记录
                        RecentContactDao.getInstance().deleteByPhone(chatInfo.getUsername());
                        //删除北斗暗号记录
                        BdCipherInfoDao.getInstance().deleteByNumber(chatInfo.getUsername());
                    }

                }
            }
        } catch (Exception e) {
            // Any exception during handling is reported to Bugly and printed, and writes made
            // before the failure stay in the database.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

}
