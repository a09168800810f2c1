/*
 * Checks what the signed-in app stores when servicer tells it about friendship changes made by the
 * other account over HTTP. An accepted request must add the contact, a greeting message and an
 * "ADD" request record. A deletion must remove the contact, the conversation, the request record
 * and the recent-contact entry.
 */
package com.mimevel.chat;

import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.chat.ChatFixture.HTTP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mimevel.TestAccounts;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.dao.UserMessageDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What servicer pushes when the other side answers my request or deletes me. */
@RunWith(RobolectricTestRunner.class)
public class FriendPushTest {

    @After
    public void tearDown() throws Exception {
        // Resets the app's statics so the chat session and database do not carry over into other
        // tests.
        ChatFixture.reset();
    }

    @Test
    public void acceptedRequestMakesAFriendAndDeletionRemovesAllOfThem() throws Exception {
        String me = ChatFixture.newAccount();
        String other = ChatFixture.newAccount();
        ChatFixture.signIn(me);
        TestAccounts.ok(HTTP.addUserContact(me, "secret1", null, "", other, "hi"));
        TestAccounts.ok(HTTP.responseAddFriend(other, "secret1", me, "", "ASK_SUBSCRIBE", ""));
        // Waits for both the contact and the greeting conversation, since each is checked after
        // the wait.
        waitFor(() -> ContactDao.getInstance().findByPhone(other) != null
                && UserMessageDao.getInstance().findLatestConversationWith(other) != null);
        assertEquals("ADD", AddRequestRecordDao.getInstance().findByUsername(other).getRecordStatus());
        assertEquals("我通过了你的朋友验证请求，现在我们可以开始聊天了",
                UserMessageDao.getInstance().findLatestConversationWith(other).getContent());

        // The other account deletes me over HTTP, and the app must remove every trace of them once
        // the push arrives.
        TestAccounts.ok(HTTP.deleteUserContact(other, "secret1", me));
        waitFor(() -> ContactDao.getInstance().findByPhone(other) == null);
        assertNull(UserMessageDao.getInstance().findLatestConversationWith(other));
        assertNull(AddRequestRecordDao.getInstance().findByUsername(other));
        assertNull(RecentContactDao.getInstance().findByPhone(other));
    }
}
