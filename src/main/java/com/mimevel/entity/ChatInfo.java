/*
 * Holds one chat entry: message type and io type as plain strings, the owner's username, a source
 * type, send time, content, and an optional nested LxtLocationDto. Every accessor stores or
 * returns a field unchanged.
 */
package com.mimevel.entity;

import java.io.Serializable;

/**
 * Serializing an instance also serializes lxtLocationDto when it is non-null, which throws
 * NotSerializableException unless that class is serializable.
 */
public class ChatInfo implements Serializable {
    private long id;
    /**
     * Both type fields are free text here; nothing in this class checks them against a fixed set.
     */
    private String lxtMsgType;
    private String chatIoType;
    private String username;//本人用户名
    private String msgSourceType;
    private String sendTime;//发送时间
    private String content;//发送内容
    private LxtLocationDto lxtLocationDto;//位置信息

    public String getChatIoType() {
        return chatIoType;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public LxtLocationDto getLxtLocationDto() {
        return lxtLocationDto;
    }

    public String getLxtMsgType() {
        return lxtMsgType;
    }

    public String getMsgSourceType() {
        return msgSourceType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUsername() {
        return username;
    }

    public void setChatIoType(String chatIoType) {
        this.chatIoType = chatIoType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the caller's reference, not a copy, so later changes to that object show through this
     * ChatInfo.
     */
    public void setLxtLocationDto(LxtLocationDto lxtLocationDto) {
        this.lxtLocationDto = lxtLocationDto;
    }

    public void setLxtMsgType(String lxtMsgType) {
        this.lxtMsgType = lxtMsgType;
    }

    public void setMsgSourceType(String msgSourceType) {
        this.msgSourceType = msgSourceType;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints lxtLocationDto through its own toString, or null when it is unset.
        return "ChatInfo{" +
                "id=" + id +
                ", lxtMsgType='" + lxtMsgType + '\'' +
                ", chatIoType='" + chatIoType + '\'' +
                ", username='" + username + '\'' +
                ", msgSourceType='" + msgSourceType + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", content='" + content + '\'' +
                ", lxtLocationDto=" + lxtLocationDto +
                '}';
    }
}
