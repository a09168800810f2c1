/*
 * Records and sends one location message to the phone number given at construction, as a Runnable
 * whose caller chooses the thread. It fills a UserMessage from the clock, MainApp's username and
 * the static AppState position, saves it through UserMessageDao and reloads it to mark it read. It
 * then creates or refreshes the RecentContact row for that number. Last, it wraps the same message
 * id and position in a ChatInfo, turns it into JSON with Gson and passes it to
 * MainApp.servicerChat; the whole sequence sits in one try, so any exception stops the remaining
 * steps.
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

/**
 * Builds an empty-content message carrying the current AppState position, stores it, and sends it
 * to one contact.
 */
class SendLocationRunnable
    implements Runnable
{


    SendLocationRunnable(SelectSendContactActivity activity, String phoneNumber)
    {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run()
    {
        try
        {
            UserMessage message = new UserMessage();
            // This formatted time also feeds the ten-minute check below, so parseToMillis must
            // accept what formatCalendar produces with a null pattern.
            message.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            // Looked up before the new message is saved, so this is the previous message of the
            // conversation, or null when there is none.
            UserMessage lastMessage = UserMessageDao.getInstance().findLatestConversationWith(phoneNumber);
            if(lastMessage != null)
            {
                long currentTimeInMillis = RelativeTimeUtil.parseToMillis(message.getCreatedTime());
                String lastTime = lastMessage.getCreatedTime();
                long lastTimeInMillis = RelativeTimeUtil.parseToMillis(lastTime);
                // Example: last message at 10:00:00 and now 10:10:01 gives 601000 ms, above
                // 600000, so the time is shown; at exactly 10:10:00 the interval is 600000 and
                // displayTime stays unset.
                long interval = currentTimeInMillis - lastTimeInMillis;
                // Show the time only if more than ten minutes passed since the last message
                if(interval > 600000L)
                    message.setDisplayTime(message.getCreatedTime());
            } else
            {
                // The first message of a conversation always shows its time.
                message.setDisplayTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            }
            // This sendTime is in seconds, like ChatInfo.sendTime below.
            long mills = Calendar.getInstance().getTimeInMillis() / 1000L;
            // Integer division drops the milliseconds: 1234567 ms becomes the text 1234.
            message.setSendTime(String.valueOf(mills));
            message.setMsgType(MessageType.MSG_SAFE);
            // Admin, sender number and sender name all take MainApp's username.
            message.setAdmin(MainApp.getInstance().getUsername());
            message.setStringDataStatusType(MessageStatus.SENDING);
            message.setSenderNumber(MainApp.getInstance().getUsername());
            message.setSenderName(MainApp.getInstance().getUsername());
            message.setReceiverNumber(phoneNumber);
            // The receiver name falls back to the phone number when no contact is found or when
            // the contact's name is null or empty.
            Contact contact = ContactDao.getInstance().findByPhone(phoneNumber);
            if(contact != null)
            {
                if(!TextUtils.isEmpty(contact.getName()))
                    message.setReceiverName(contact.getName());
                else
                    message.setReceiverName(phoneNumber);
            } else
            {
                message.setReceiverName(phoneNumber);
            }
            message.setContent("");
            message.setMessageFrom("chat");
            message.setIoType(Direction.OUT);
            MainApp.getInstance().setHasNewMessage(false);
            // Longitude, latitude and altitude become text by string concatenation for the
            // message, while locationDto below takes the same AppState values unconverted; speed
            // and direction go to both unchanged.
            message.setLongitude((new StringBuilder()).append("").append(AppState.longitude).toString());
            message.setLatitude((new StringBuilder()).append("").append(AppState.latitude).toString());
            message.setAltitude((new StringBuilder()).append("").append(AppState.altitude).toString());
            message.setSpeed(AppState.speed);
            message.setDirection(AppState.direction);
            LxtLocationDto locationDto = new LxtLocationDto();
            locationDto.setLongitude(AppState.longitude);
            locationDto.setLatitude(AppState.latitude);
            locationDto.setAltitude(AppState.altitude);
            locationDto.setSpeed(AppState.speed);
            locationDto.setDirection(AppState.direction);
            int messageId = MainApp.getInstance().nextMessageId();
            message.setMsgId(messageId);
            // The read flag is set before save and again on the reloaded row, which is then
            // written back with update.
            message.setIsRead(true);
            UserMessageDao.getInstance().save(message);
            // findById relies on save having set the message id. A null lookup throws at the next
            // line and ends in the catch below.
            UserMessage savedMessage = UserMessageDao.getInstance().findById(message.getId());
            savedMessage.setIsRead(true);
            UserMessageDao.getInstance().update(savedMessage);
            // Looked up by phone alone; admin is set on a new row but is not part of this lookup.
            RecentContact recentContact = RecentContactDao.getInstance().findByPhone(phoneNumber);
            if(recentContact == null)
            {
                RecentContact newRecentContact = new RecentContact();
                newRecentContact.setPhone(phoneNumber);
                newRecentContact.setAdmin(MainApp.getInstance().getUsername());
                // Recent communication time is in seconds, like sendTime.
                newRecentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L));
                // A new recent-contact row is stored only while a username is set.
                if(!TextUtils.isEmpty(MainApp.getInstance().getUsername()))
                    RecentContactDao.getInstance().save(newRecentContact);
            } else
            {
                recentContact.setRecentCommunicationTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L));
                RecentContactDao.getInstance().update(recentContact);
            }
            // Cleared after saving, so only the in-memory copy loses its display time.
            message.setDisplayTime("");
            Gson gson = new Gson();
            ChatInfo chatInfo = new ChatInfo();
            // The same messageId links the stored message to the outgoing ChatInfo.
            chatInfo.setId(messageId);
            chatInfo.setLxtMsgType("CHAT");
            chatInfo.setChatIoType("TO");
            chatInfo.setUsername(phoneNumber);
            chatInfo.setMsgSourceType("NETWORK");
            // A fresh clock read, so this can differ by one second from the message's sendTime
            // when the run crosses a second boundary.
            chatInfo.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L));
            chatInfo.setContent(message.getContent());
            chatInfo.setLxtLocationDto(locationDto);
            String data = gson.toJson(chatInfo);
            // Without a chat session nothing is sent, but the message stays stored with SENDING
            // status.
            if(MainApp.servicerChat != null)
                MainApp.servicerChat.sendMessage(data);
            else
                MainApp.getInstance().showToast("\u53D1\u9001\u5931\u8D25!");
        }
        catch(Exception e)
        {
            // Every failure shows the same toast. Steps already saved are not rolled back.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            MainApp.getInstance().showToast("\u53D1\u9001\u5931\u8D25!");
        }
    }

    final SelectSendContactActivity activity;
    /**
     * phoneNumber serves as the receiver number, the ChatInfo username and the recent-contact key.
     */
    final String phoneNumber;
}
