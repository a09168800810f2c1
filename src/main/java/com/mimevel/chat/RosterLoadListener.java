/*
 * Once Smack finishes loading the roster, sets the matching local contact of each roster entry to
 * online or offline from its current presence, stores it, and then notifies every registered
 * message callback.
 */
package com.mimevel.chat;

import com.mimevel.MainApp;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;

import java.util.Set;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jxmpp.util.XmppStringUtils;

/**
 * 花名册加载后更新联系人在线状态
 */
public class RosterLoadListener implements RosterLoadedListener {
    @Override
    public void onRosterLoaded(Roster roster) {
        Set<RosterEntry> entries = roster.getEntries();
        for (RosterEntry entry : entries){
            Presence presence = roster.getPresence(entry.getUser());
            String phone = XmppStringUtils.parseLocalpart(entry.getUser());
            Contact contact = ContactDao.getInstance().findByPhone(phone);
            if (contact != null){
                if (presence.isAvailable())
                    contact.setLineStatus("在线");
                else
                    contact.setLineStatus("离线");
                ContactDao.getInstance().update(contact);
            }
        }

        // Runs after the loop, so callbacks are told once, after all status updates are stored.
        for (ResultCallback callback : MainApp.messageListeners){
            callback.onLoadStart();
        }
    }
}
