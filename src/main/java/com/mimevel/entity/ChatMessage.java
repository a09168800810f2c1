/*
 * Models one chat message kept in local storage: sequence number, direction, type and status,
 * sender details, content, times, read flag and position. Direction, type and status are stored as
 * strings. Their setters accept either the raw string or the enum, whose toString text is stored,
 * and their getters parse the string back into Direction, MessageType or MessageStatus on every
 * call. clone gives a field-by-field copy, and toString labels its output UserMessage.
 */
package com.mimevel.entity;

import android.text.TextUtils;

import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class ChatMessage implements Serializable, Cloneable {
    @Id
    private long id;
    private int msgId;//消息序列号
    private String ioType;
    private String msgType;
    private String dataStatusType;
    private String admin;
    private String fromName;
    private String fromNumber;
    private String content;//消息
    private String createdTime;//创建时间
    private String sendNumber;
    private String sendTime;//发送时间
    private boolean isRead;
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * Latitude, longitude and altitude are strings, while speed and direction are floats, so
     * numeric use needs parsing.
     */
    private String altitude;//海拔
    private float speed;
    private float direction;//方向
    private String messageFrom;

    /**
     * Object.clone copies every field. All fields are primitives or Strings, which cannot be
     * changed, so the copy shares no mutable state with the original and can be edited
     * independently.
     */
    @Override
    public Object clone() {
        ChatMessage userMessage = null;
        try {
            userMessage = (ChatMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userMessage;
    }

    public String getAdmin() {
        return admin;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * Unlike getMsgType, there is no empty check here: a null or empty dataStatusType goes
     * straight to MessageStatus.fromString.
     */
    public MessageStatus getDataStatusType() {
        return MessageStatus.fromString(dataStatusType);
    }

    public float getDirection() {
        return direction;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public long getId() {
        return id;
    }

    public Direction getIoType() {
        return Direction.fromString(ioType);
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public int getMsgId() {
        return msgId;
    }

    /**
     * Empty or null msgType yields null without calling MessageType.fromLabel; any other text is
     * passed to fromLabel as is.
     */
    public MessageType getMsgType() {
        return TextUtils.isEmpty(msgType) ? null : MessageType.fromLabel(msgType);
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public String getSendTime() {
        return sendTime;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Calls toString on the argument, so a null status throws NullPointerException; use the String
     * overload to store null.
     */
    public void setDataStatusType(MessageStatus dataStatusType) {
        this.dataStatusType = dataStatusType.toString();
    }

    public void setDataStatusType(String dataStatusType) {
        this.dataStatusType = dataStatusType;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIoType(Direction ioType) {
        this.ioType = ioType.toString();
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Stores msgType.toString(), while getMsgType reads it back with MessageType.fromLabel. A
     * value therefore comes back out only when MessageType's toString text is a label that
     * fromLabel accepts.
     */
    public void setMsgType(MessageType msgType) {
        this.msgType = msgType.toString();
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // The log text starts with UserMessage and omits isRead. Position and numeric fields print
        // unquoted, while msgId is printed inside quotes.
        return "UserMessage{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", ioType='" + ioType + '\'' +
                ", msgType='" + msgType + '\'' +
                ", dataStatusType='" + dataStatusType + '\'' +
                ", admin='" + admin + '\'' +
                ", fromName='" + fromName + '\'' +
                ", fromNumber='" + fromNumber + '\'' +
                ", content='" + content + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", direction=" + direction +
                ", messageFrom='" + messageFrom + '\'' +
                '}';
    }
}
