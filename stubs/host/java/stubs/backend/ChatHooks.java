// Stand-in for the app's HTTP backend: what the backend stand-in tells the chat (XMPP) side.
package stubs.backend;

/**
 * Calls from the backend stand-in to the chat side (the servicer relay). Each is made while the
 * HTTP request is answered, after the backend's own state has changed. Phones are the XMPP local
 * parts on chat.example.
 */
public interface ChatHooks {

    /** Does nothing; in force until {@link Backend#setChatHooks} is given another. */
    ChatHooks NONE = new ChatHooks() {
    };

    /** A user registered: create the XMPP account. A throw undoes the registration. */
    default void accountCreated(String phone, String password) {
    }

    /** A user reset the password: the XMPP account takes the new one. */
    default void passwordChanged(String phone, String password) {
    }

    /** from asked to: push FRIEND_ADD_REQUEST (username=from, content=reason) to to. */
    default void friendRequested(String from, String to, String reason) {
    }

    /**
     * from answered to's request: push FRIEND_ADD_RESPONSE (username=from, content
     * "ASK_SUBSCRIBE" when accepted, "ASK_UNSUBSCRIBE" when not) to to; when accepted, the two
     * are friends now (roster subscription both).
     */
    default void friendAnswered(String from, String to, boolean accepted) {
    }

    /** from removed to from the friends: push FRIEND_DELETE (username=from) to to, drop the roster items. */
    default void friendDeleted(String from, String to) {
    }

    /** Whether phone is online in the chat now (the contact list's lineStatus). */
    default boolean isOnline(String phone) {
        return false;
    }
}
