// Stand-in relay: the account servicer@chat.example on the stand-in XMPP server (stubs/prosody),
// passing chat messages between users and pushing what the backend stand-in tells it.
package stubs.xmpp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.util.XmppStringUtils;

import stubs.backend.ChatHooks;

/**
 * A CHAT (or a BDCHAT, a message that came in over the Beidou network) from A with username B
 * goes to B with username A (type, id, content, sendTime, source and location kept); when B has
 * no account or is not A's friend, a RECEIPT (id, username B, reason) goes back to A. Accounts,
 * passwords, friendships (roster items) and online states are kept on the server through
 * mod_relay_admin.
 */
public class XmppRelay implements ChatHooks {

    static final String DOMAIN = "chat.example";
    static final String ADMIN = "stub:relay-admin";

    private final XMPPTCPConnection connection;

    private XmppRelay(XMPPTCPConnection connection) {
        this.connection = connection;
    }

    /** Logs servicer in to the stand-in server on 127.0.0.1:5222 (STARTTLS, password "servicer" as start.sh registers it). */
    public static XmppRelay start() throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(5222).setServiceName(DOMAIN)
                .setSecurityMode(SecurityMode.required).build());
        XmppRelay relay = new XmppRelay(connection);
        // In order, so that messages reach the receiver in the order they were sent.
        connection.addSyncStanzaListener(stanza -> relay.onMessage((Message) stanza), MessageTypeFilter.CHAT);
        connection.connect();
        connection.login("servicer", "servicer", "relay");
        return relay;
    }

    void onMessage(Message message) {
        JsonObject info;
        try {
            info = JsonParser.parseString(message.getBody()).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = info.has("lxtMsgType") ? info.get("lxtMsgType").getAsString() : "";
        if (!type.equals("CHAT") && !type.equals("BDCHAT")) return;
        String from = XmppStringUtils.parseLocalpart(message.getFrom());
        String to = info.has("username") ? info.get("username").getAsString() : "";
        String failure = null;
        try {
            ask("friends", "a", from, "b", to);
        } catch (XMPPErrorException e) {
            failure = e.getXMPPError().getCondition() == XMPPError.Condition.item_not_found
                    ? "发送失败：对方账号不存在" : "发送失败：对方不是你的好友";
        } catch (Exception e) {
            failure = "发送失败";
        }
        try {
            if (failure == null) {
                info.addProperty("username", from);
                info.addProperty("chatIoType", "FROM");
                send(to, info);
            } else {
                JsonObject receipt = new JsonObject();
                receipt.add("id", info.get("id"));
                receipt.addProperty("lxtMsgType", "RECEIPT");
                receipt.addProperty("username", to);
                receipt.addProperty("content", failure);
                send(from, receipt);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accountCreated(String phone, String password) {
        call("account", "user", phone, "password", password);
    }

    @Override
    public void passwordChanged(String phone, String password) {
        call("password", "user", phone, "password", password);
    }

    @Override
    public void friendRequested(String from, String to, String reason) {
        push(to, "FRIEND_ADD_REQUEST", from, reason);
    }

    @Override
    public void friendAnswered(String from, String to, boolean accepted) {
        if (accepted) call("friends", "a", from, "b", to, "state", "both");
        push(to, "FRIEND_ADD_RESPONSE", from, accepted ? "ASK_SUBSCRIBE" : "ASK_UNSUBSCRIBE");
    }

    @Override
    public void friendDeleted(String from, String to) {
        call("friends", "a", from, "b", to, "state", "none");
        push(to, "FRIEND_DELETE", from, "");
    }

    @Override
    public boolean isOnline(String phone) {
        try {
            ask("online", "user", phone);
            return true;
        } catch (XMPPErrorException e) {
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(String to, String type, String username, String content) {
        JsonObject info = new JsonObject();
        info.addProperty("id", 0);
        info.addProperty("lxtMsgType", type);
        info.addProperty("username", username);
        info.addProperty("content", content);
        try {
            send(to, info);
        } catch (SmackException.NotConnectedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String to, JsonObject info) throws SmackException.NotConnectedException {
        Message message = new Message(to + "@" + DOMAIN, Message.Type.chat);
        message.setBody(info.toString());
        connection.sendStanza(message);
    }

    private void call(String element, String... attributes) {
        try {
            connection.createPacketCollectorAndSend(new AdminIQ(element, IQ.Type.set, attributes)).nextResultOrThrow();
        } catch (Exception e) {
            throw new IllegalStateException(element + " failed", e);
        }
    }

    private void ask(String element, String... attributes) throws Exception {
        connection.createPacketCollectorAndSend(new AdminIQ(element, IQ.Type.get, attributes)).nextResultOrThrow();
    }

    /** A request to mod_relay_admin: an empty element with the given attributes, sent to the domain. */
    static class AdminIQ extends IQ {
        private final String[] attributes;

        AdminIQ(String element, Type type, String... attributes) {
            super(element, ADMIN);
            this.attributes = attributes;
            setType(type);
            setTo(DOMAIN);
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            for (int i = 0; i < attributes.length; i += 2) xml.attribute(attributes[i], attributes[i + 1]);
            xml.setEmptyElement();
            return xml;
        }
    }
}
