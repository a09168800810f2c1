/*
 * Saves messages for two accounts through UserMessageDao and checks that lookups follow the
 * account stored in MainApp. findConversation returns one number's messages for the current
 * account only, newest first. deleteByNumber removes only the current account's messages with that
 * number.
 */
package com.mimevel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mimevel.MainApp;
import com.mimevel.entity.UserMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Messages saved and found through the DAO and FinalDb: the data every chat screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageDaoTest {

    /**
     * The content combines account and time, for example "13800000001:2026-01-01 10:01:00", so
     * each row can be identified by its content alone.
     */
    private static UserMessage message(String admin, String io, String from, String to, String time) {
        UserMessage m = new UserMessage();
        m.setAdmin(admin);
        m.setIoType(io);
        m.setSenderNumber(from);
        m.setReceiverNumber(to);
        m.setContent(admin + ":" + time);
        m.setCreatedTime(time);
        return m;
    }

    @Test
    public void conversationHoldsOnlyThisAccountsMessagesWithThatNumber() {
        UserMessageDao dao = UserMessageDao.getInstance();
        // Four rows: account ...001 has two with ...002 and one with ...003, and account ...009
        // has one with ...002. The two accounts share a number to test the account scoping.
        UserMessage sent = dao.save(message("13800000001", "OUT", "13800000001", "13900000002", "2026-01-01 10:00:00"));
        dao.save(message("13800000001", "IN", "13900000002", "13800000001", "2026-01-01 10:01:00"));
        dao.save(message("13800000001", "IN", "13900000003", "13800000001", "2026-01-01 10:02:00"));
        dao.save(message("13700000009", "IN", "13900000002", "13700000009", "2026-01-01 10:03:00"));
        // save fills in the generated id on the returned message.
        assertTrue(sent.getId() > 0);

        // The stored username selects the account, so it must be set before the lookup.
        MainApp.getInstance().setUsername("13800000001");
        List<UserMessage> conversation = dao.findConversation("13900000002");
        assertEquals(2, conversation.size());
        // Of ...001's two messages with ...002, the 10:01 one comes first, so the order is newest
        // first.
        assertEquals("13800000001:2026-01-01 10:01:00", conversation.get(0).getContent());
        assertEquals("13800000001:2026-01-01 10:00:00", dao.findById(sent.getId()).getContent());

        // Deletes only the current account's rows with this number; ...009's row with the same
        // number survives.
        dao.deleteByNumber("13900000002");
        assertTrue(dao.findConversation("13900000002").isEmpty());
        MainApp.getInstance().setUsername("13700000009");
        assertEquals(1, dao.findConversation("13900000002").size());
        assertNull(dao.findById(sent.getId()));
    }
}
