/*
 * Whenever the chat manager creates a chat, local or remote, this installs a fresh
 * IncomingMessageHandler on it and stores both in MainApp, replacing the previous chat and handler
 * references.
 */
package com.mimevel.chat;

import com.mimevel.MainApp;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

/**
 * 创建用户聊天的监听器
 */
public class ChatCreatedListener implements ChatManagerListener {

    public ChatCreatedListener() {
    }

    @Override
    public void chatCreated(Chat chat, boolean localChat) {
        MainApp.messageChatListener = new IncomingMessageHandler();
        MainApp.servicerChat = chat;
        MainApp.servicerChat.addMessageListener(MainApp.messageChatListener);
    }
}
