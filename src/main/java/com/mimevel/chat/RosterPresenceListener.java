/*
 * Keeps the online status of local contacts in step with live presence updates; roster additions,
 * deletions and updates are ignored.
 */
package com.mimevel.chat;

import com.mimevel.MainApp;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;
import org.jxmpp.util.XmppStringUtils;

public class RosterPresenceListener implements RosterListener {

    @Override
    public void entriesDeleted(Collection<String> addresses) {
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
    }

    @Override
    public void presenceChanged(Presence presence) {
        // Only available presences and explicit unavailable ones change status; other types, such
        // as subscription requests, fall through untouched.
        if (presence.isAvailable()){
            updateLineStatus(presence, true);
        }else if (presence.getType()== Presence.Type.unavailable){
            updateLineStatus(presence, false);
        }
    }


    @Override
    public void entriesAdded(Collection<String> addresses) {


    }

    private void updateLineStatus(Presence presence, boolean isOnline) {
        // The localpart of the sender's JID is the phone key; the resource part does not affect
        // it.
        String phone = XmppStringUtils.parseLocalpart(presence.getFrom());
        // Presence from the servicer account neither updates a contact nor triggers callbacks.
        if (!phone.equals("servicer")){
            //update contact online status
            Contact contact = ContactDao.getInstance().findByPhone(phone);
            if (contact!= null){
                if (isOnline)
                    contact.setLineStatus("在线");
                else
                    contact.setLineStatus("离线");
                ContactDao.getInstance().update(contact);
            }
            // Callbacks fire even when no contact matched the phone.
            for (ResultCallback callback : MainApp.messageListeners){
                callback.onLoadStart();
            }
        }

    }
}
