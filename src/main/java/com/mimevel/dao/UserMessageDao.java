/*
 * Queries and maintains UserMessage rows for the current MainApp username through MainApp's
 * database. A conversation with a number is the set of rows sent OUT to it as receiverNumber plus
 * those received IN from it as senderNumber. The conversation, latest and lookup queries sort by
 * createdTime descending so index 0 is the newest. The pending finders cap their results at six
 * rows and return an empty list rather than null. getInstance creates the shared instance and
 * checks the table the first time.
 */
package com.mimevel.dao;

import android.util.Log;

import com.mimevel.MainApp;
import com.mimevel.entity.UserMessage;

import java.util.ArrayList;
import java.util.List;

public class UserMessageDao {

    private static UserMessageDao instance = null;

    public static UserMessageDao getInstance(){
        if(instance == null){
            instance = new UserMessageDao();
            MainApp.getInstance().getDatabase().checkTableExist(UserMessage.class);
        }
        return instance;
    }

    public UserMessage findSendingByMsgId(int msgId){
        // Picks the newest outgoing message still marked SENDING with that msgId; the int is
        // placed inside quotes in the WHERE text.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+ MainApp.getInstance().getUsername()+"' and ioType='OUT' and dataStatusType='SENDING' and msgId='"+msgId+"' order by createdTime desc");
        // Logs the fetched rows before checking their size.
        Log.i("-->userMessages：",userMessages.toString());
        if(userMessages.size()== 0){
            return null;
        }else {
            return userMessages.get(0);
        }
    }

    public UserMessage findById(long id){
        // Filters on the row id as well as the admin, so an id from another user's row gives null.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+ MainApp.getInstance().getUsername()+"' and id='"+id+"'");
        if(userMessages==null || userMessages.size()==0){
            return null;
        }else {
            return userMessages.get(0);
        }
    }

    public UserMessage save(UserMessage userMessage){
        MainApp.getInstance().getDatabase().saveBindId(userMessage);
        return userMessage;
    }

    public List<UserMessage> findConversation(String number){
        // The id descending tie-break keeps messages with equal createdTime in a stable
        // newest-first order.
        return MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and ((receiverNumber='"+escape(number)+"' and ioType='OUT') or (senderNumber='"+escape(number)+"' and ioType='IN')) order by createdTime desc, id desc");
    }

    public List<UserMessage> findConversationWithLimit(String number, String limit){
        // limit is appended unquoted after "limit", so it must be numeric text; "20" returns at
        // most the 20 newest rows of the conversation.
        return MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and ((receiverNumber='"+escape(number)+"' and ioType='OUT') or (senderNumber='"+escape(number)+"' and ioType='IN')) order by createdTime desc, id desc limit "+limit);
    }

    public UserMessage findByMsgId(int msgId){
        // Like the sending lookup but with any direction and status, still newest first.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+ MainApp.getInstance().getUsername()+"' and msgId='"+msgId+"' order by createdTime desc");
        Log.i("-->userMessages：",userMessages.toString());
        if(userMessages.size()== 0){
            return null;
        }else {
            return userMessages.get(0);
        }

    }

    public UserMessage findLatestConversationWith(String username){
        // Same direction rule as the conversation query but returns only the newest row, or null;
        // there is no id tie-break.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and ((receiverNumber='"+escape(username)+"' and ioType='OUT') or (senderNumber='"+escape(username)+"' and ioType='IN')) order by createdTime desc");
        if(userMessages == null || userMessages.size()<=0) return null;
        return userMessages.get(0);
    }

    public List<UserMessage> findAll(){
        return MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+MainApp.getInstance().getUsername()+"' order by createdTime desc");
    }

    public void update(UserMessage userMessage){
        MainApp.getInstance().getDatabase().update(userMessage);
    }

    public UserMessage findBySendTime(String sendTime){
        // Matches sendTime exactly as text; with several matches the newest by createdTime is
        // returned, and none gives null.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+MainApp.getInstance().getUsername()+"' and sendTime='"+escape(sendTime)+"' order by createdTime desc");
        if(userMessages != null && userMessages.size()>0){
            return userMessages.get(0);
        }else{
            return null;
        }
    }

    /**
     * Notices are the rows whose senderNumber equals the fixed notice label.
     */
    public List<UserMessage> findNotices(){
        return MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+MainApp.getInstance().getUsername()+"' and senderNumber='通告' order by createdTime desc");
    }

    public void delete(UserMessage userMessage){
        MainApp.getInstance().getDatabase().delete(userMessage);
    }

    public void deleteNotices(){
        // Wider than the notice query: it also removes rows whose toWho holds the notice label.
        MainApp.getInstance().getDatabase().deleteByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and (senderNumber='通告' or toWho='通告')");
    }

    public void deleteByNumber(String number){
        // Deletes both directions of the exchange and ignores ioType.
        MainApp.getInstance().getDatabase().deleteByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and (receiverNumber='"+escape(number)+"' or senderNumber='"+escape(number)+"')");
    }

    public List<UserMessage> findSending() {
        // All outgoing messages for this admin still marked SENDING, in no set order.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+ MainApp.getInstance().getUsername()+"' and ioType='OUT' and dataStatusType='SENDING'");
        Log.i("-->userMessages：",userMessages.toString());
        // An empty result becomes null, not an empty list.
        if(userMessages.size()== 0){
            return null;
        }else {
            return userMessages;
        }
    }

    public List<UserMessage> findPendingHz() {
        // Returns at most 6 rows, newest first, where isNeedHZ is '01' and receiverSend is '00';
        // nothing found gives an empty list.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and isNeedHZ='01' and receiverSend='00' order by createdTime desc limit 6");
        if(userMessages == null || userMessages.size()<=0) return new ArrayList<>();
        return userMessages;
    }

    public List<UserMessage> findPendingRead() {
        // Same shape as the pending query above, using isNeedReadHZ and readSend instead.
        List<UserMessage> userMessages = MainApp.getInstance().getDatabase().findAllByWhere(UserMessage.class, "admin='"+(MainApp.getInstance().getUsername())+"' and isNeedReadHZ='01' and readSend='00' order by createdTime desc limit 6");
        if(userMessages == null || userMessages.size()<=0) return new ArrayList<>();
        return userMessages;
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
