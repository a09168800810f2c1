/*
 * Sends text from MessageItemActivity to its chatPhone. It builds a MSG_SAFE UserMessage, adds the
 * current AppState location when the activity has location on, and stores the message with a
 * read-back. It then updates the recent contact, tells the UI through SendMessageSuccessUpdater,
 * and sends ChatInfo JSON through MainApp.servicerChat. The steps match SafeMessageSender apart
 * from the location data, the UI callback and the failure toast posted with runOnUiThread.
 */
package com.mimevel.activity;

import android.text.TextUtils;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.ChatInfo;
import com.mimevel.entity.Contact;
import com.mimevel.entity.LxtLocationDto;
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

class SendMessageTask implements Runnable {
    final MessageItemActivity activity;

    final String content;

    SendMessageTask(MessageItemActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            LxtLocationDto lxtLocationDto = null;
            UserMessage sent = new UserMessage();
            sent.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            UserMessage message = UserMessageDao.getInstance().findLatestConversationWith(this.activity.chatPhone);
            if (message != null) {
                // The same ten-minute rule applies here. A gap of 601000 ms sets the display time,
                // a shorter gap leaves it unset, and a first message always gets one.
                if ((RelativeTimeUtil.parseToMillis(sent.getCreatedTime())
                     - RelativeTimeUtil.parseToMillis(message.getCreatedTime())) > 600000) {
                    sent.setDisplayTime(sent.getCreatedTime());
                }
            } else {
                sent.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            }
            sent.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
            sent.setMsgType(MessageType.MSG_SAFE);
            sent.setAdmin(MainApp.getInstance().getUsername());
            sent.setStringDataStatusType(MessageStatus.SENDING);
            sent.setSenderNumber(MainApp.getInstance().getUsername());
            sent.setSenderName(MainApp.getInstance().getUsername());
            sent.setReceiverNumber(this.activity.chatPhone);
            Contact sendContact = ContactDao.getInstance().findByPhone(this.activity.chatPhone);
            if (sendContact != null) {
                if (!TextUtils.isEmpty(sendContact.getName())) {
                    sent.setReceiverName(sendContact.getName());
                } else {
                    sent.setReceiverName(this.activity.chatPhone);
                }
            } else {
                sent.setReceiverName(this.activity.chatPhone);
            }
            sent.setContent(this.content);
            sent.setMessageFrom("chat");
            sent.setIoType(Direction.OUT);
            sent.setIsRead(true);
            MainApp.getInstance().setHasNewMessage(false);
            // Location is copied twice: as strings into the stored message and as numbers into
            // lxtLocationDto, which stays null when location is off.
            if (this.activity.locationEnabled) {
                sent.setLongitude("" + AppState.longitude);
                sent.setLatitude("" + AppState.latitude);
                sent.setAltitude("" + AppState.altitude);
                sent.setSpeed(AppState.speed);
                sent.setDirection(AppState.direction);
                lxtLocationDto = new LxtLocationDto();
                lxtLocationDto.setLongitude(AppState.longitude);
                lxtLocationDto.setLatitude(AppState.latitude);
                lxtLocationDto.setAltitude(AppState.altitude);
                lxtLocationDto.setSpeed(AppState.speed);
                lxtLocationDto.setDirection(AppState.direction);
            }
            // The id from nextMessageId goes into both the stored message and ChatInfo, which
            // links the local row to the network message.
            int messageId = MainApp.getInstance().nextMessageId();
            sent.setMsgId(messageId);
            UserMessageDao.getInstance().save(sent);
            // A missing read-back makes tempSend null. The resulting NullPointerException lands in
            // the catch and shows SendFailToast.
            UserMessage tempSend = UserMessageDao.getInstance().findById(sent.getId());
            tempSend.setIsRead(true);
            UserMessageDao.getInstance().update(tempSend);
            RecentContact recentContact = RecentContactDao.getInstance().findByPhone(this.activity.chatPhone);
            // A new recent contact gets the current epoch-second time and is saved only when a
            // username is known. An existing one has its time updated.
            if (recentContact == null) {
                RecentContact newRecentContact = new RecentContact();
                newRecentContact.setPhone(this.activity.chatPhone);
                newRecentContact.setAdmin(MainApp.getInstance().getUsername());
                newRecentContact.setRecentCommunicationTime(
                        String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                if (!TextUtils.isEmpty(MainApp.getInstance().getUsername())) {
                    RecentContactDao.getInstance().save(newRecentContact);
                }
            } else {
                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                RecentContactDao.getInstance().update(recentContact);
            }
            sent.setDisplayTime("");
            // The UI is told of success once the message is stored, before the network send is
            // tried.
            this.activity.getActivity().runOnUiThread(new SendMessageSuccessUpdater(this));
            Gson gson = new Gson();
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(messageId);
            chatInfo.setLxtMsgType("CHAT");
            chatInfo.setChatIoType("TO");
            chatInfo.setUsername(this.activity.chatPhone);
            chatInfo.setMsgSourceType("NETWORK");
            chatInfo.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
            chatInfo.setContent(sent.getContent());
            // This guard means the null lxtLocationDto is never attached when location is off.
            if (this.activity.locationEnabled) {
                chatInfo.setLxtLocationDto(lxtLocationDto);
            }
            String data = gson.toJson(chatInfo);
            if (MainApp.servicerChat != null) {
                MainApp.servicerChat.sendMessage(data);
                // The check uses the activity's contact, not sendContact. It reduces to contact
                // known and status empty or not "离线", which returns with no countdown; an unknown
                // or offline contact starts MainApp's countdown.
                if ((this.activity.contact == null || TextUtils.isEmpty(this.activity.contact.getLineStatus())
                     || !this.activity.contact.getLineStatus().equals("离线"))
                    && this.activity.contact != null) {
                    return;
                }
                MainApp.getInstance().startCountdown();
                return;
            }
            // With no servicerChat the message keeps its SENDING status and MainApp shows the
            // toast. Only exceptions use the SendFailToast posted to the UI thread.
            MainApp.getInstance().showToast("发送失败");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            this.activity.getActivity().runOnUiThread(new SendFailToast(this));
        }
    }
}
