/*
 * Builds an outgoing MSG_SAFE message to one phone number, stores it, refreshes the recent-contact
 * entry and sends it as ChatInfo JSON over MainApp.servicerChat. The time shown above a message is
 * set only for a new chat or after a gap of more than ten minutes. After sending, a countdown
 * starts unless the receiver is a known contact whose status is not "离线". Any exception is
 * reported to Bugly and ends in a failure toast.
 */
package com.mimevel.activity;

import android.text.TextUtils;

import com.mimevel.MainApp;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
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

class SafeMessageSender implements Runnable {
    final GenerateBDCipherActivity activity;

    final String phone;

    final String content;

    SafeMessageSender(GenerateBDCipherActivity activity, String phone, String content) {
        this.activity = activity;
        this.phone = phone;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            UserMessage sent = new UserMessage();
            sent.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            UserMessage existed = UserMessageDao.getInstance().findLatestConversationWith(phone);
            if (existed != null) {
                // 600000 ms is ten minutes. If the previous message was at 12:00:00 and this one
                // is at 12:10:01, the gap is 601000, so the time is shown; at 12:05:00 it stays
                // unset.
                if ((RelativeTimeUtil.parseToMillis(sent.getCreatedTime()) - RelativeTimeUtil.parseToMillis(existed.getCreatedTime())) > 600000) {
                    sent.setDisplayTime(sent.getCreatedTime());
                }
            } else {
                sent.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            }
            // Send time is epoch seconds as text; for example, 12345678 ms becomes "12345".
            sent.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
            sent.setMsgType(MessageType.MSG_SAFE);
            sent.setAdmin(MainApp.getInstance().getUsername());
            sent.setStringDataStatusType(MessageStatus.SENDING);
            sent.setSenderNumber(MainApp.getInstance().getUsername());
            sent.setSenderName(MainApp.getInstance().getUsername());
            sent.setReceiverNumber(phone);
            Contact contact = ContactDao.getInstance().findByPhone(phone);
            // The receiver name falls back to the phone when the contact is unknown or has an
            // empty name.
            if (contact != null) {
                if (!TextUtils.isEmpty(contact.getName())) {
                    sent.setReceiverName(contact.getName());
                } else {
                    sent.setReceiverName(phone);
                }
            } else {
                sent.setReceiverName(phone);
            }
            sent.setContent(content);
            sent.setMessageFrom("chat");
            sent.setIoType(Direction.OUT);
            MainApp.getInstance().setHasNewMessage(false);
            int messageId = MainApp.getInstance().nextMessageId();
            sent.setMsgId(messageId);
            sent.setIsRead(true);
            UserMessageDao.getInstance().save(sent);
            // The message is read back by the id that sent holds after save, then marked read
            // again. A null read-back throws into the catch and gives the failure toast.
            UserMessage tempSend = UserMessageDao.getInstance().findById(sent.getId());
            tempSend.setIsRead(true);
            UserMessageDao.getInstance().update(tempSend);
            RecentContact recentContact = RecentContactDao.getInstance().findByPhone(phone);
            // A first-time contact gets a RecentContact with no communication time set here, and
            // it is saved only when a username is known. An existing contact gets its time bumped
            // to now in epoch seconds.
            if (recentContact == null) {
                RecentContact newRecentContact = new RecentContact();
                newRecentContact.setPhone(phone);
                newRecentContact.setAdmin(MainApp.getInstance().getUsername());
                if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                    RecentContactDao.getInstance().save(newRecentContact);
                }
            } else {
                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                RecentContactDao.getInstance().update(recentContact);
            }
            // Display time is cleared only after the save, and ChatInfo takes nothing from it.
            sent.setDisplayTime("");
            Gson gson = new Gson();
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(messageId);
            chatInfo.setLxtMsgType("CHAT");
            chatInfo.setChatIoType("TO");
            chatInfo.setUsername(phone);
            chatInfo.setMsgSourceType("NETWORK");
            chatInfo.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
            chatInfo.setContent(sent.getContent());
            String data = gson.toJson(chatInfo);
            if (MainApp.servicerChat != null) {
                MainApp.servicerChat.sendMessage(data);
                // The condition reduces to: contact known and status empty or not "离线". In that
                // case the method returns with no countdown, while an unknown or offline contact
                // starts MainApp's countdown.
                if ((contact == null || TextUtils.isEmpty(contact.getLineStatus()) || !contact.getLineStatus().equals("离线")) && contact != null) {
                    return;
                }
                MainApp.getInstance().startCountdown();
                return;
            }
            // This is reached only when servicerChat is null, and nothing here changes the SENDING
            // status set earlier.
            MainApp.getInstance().showToast("发送失败");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            MainApp.getInstance().showToast("发送失败!");
        }
    }
}
