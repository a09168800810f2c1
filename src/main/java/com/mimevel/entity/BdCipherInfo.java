/*
 * Describes one message record: sender and receiver ids and names, a direction kept as text, an
 * avatar link, position and motion values, content, a code, a box id, and created and valid time
 * strings. Most accessors store and return fields unchanged. Only the ioType pair converts: it
 * turns a Direction into its toString text on write and parses it back with Direction.fromString
 * on each read. toString prints the raw stored text, not the parsed Direction.
 */
package com.mimevel.entity;

import com.mimevel.model.Direction;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the computed one changes whenever fields
 * change, and copies serialized earlier stop deserializing.
 */
public class BdCipherInfo implements Serializable {
    private long id;
    private String sendName; //发送方显示名称
    private String senderNumber;//发送方id
    private String senderName;//发送方名称
    private String receiveNumber;//接收方id
    private String receiveName;//接收方名称
    /**
     * Kept as a String rather than as the Direction itself. Only the accessors convert, so
     * toString shows the text form.
     */
    private String ioType;
    private String headPortraitUrl;//头像
    private String admin;
    private String isLoaded;//是否加载
    /**
     * Longitude and latitude are strings, while altitude is a double and speed and direction are
     * floats, so numeric use of the position needs parsing and a plan for blank text.
     */
    private String longitude;
    private String latitude;
    private double altitude;
    private float speed;//速度
    private float direction;//方向
    private String content;//内容
    private String bdCipherCode;
    private String boxId;//盒子号
    private String username;
    /**
     * Both times are kept as text in whatever format the caller supplies; nothing here parses or
     * compares them.
     */
    private String createdTimeStr;//创建时间
    private String validTimeStr;//失效时间

    public String getAdmin() {
        return admin;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getBdCipherCode() {
        return bdCipherCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTimeStr() {
        return createdTimeStr;
    }

    public float getDirection() {
        return direction;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public long getId() {
        return id;
    }

    /**
     * Parses on every call. When ioType was never set, the null field is passed to
     * Direction.fromString, and the result is whatever that method returns for null.
     */
    public Direction getIoType() {
        return Direction.fromString(ioType);
    }

    public String getIsLoaded() {
        return isLoaded;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveNumber() {
        return receiveNumber;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public float getSpeed() {
        return speed;
    }

    public String getUsername() {
        return username;
    }

    public String getValidTimeStr() {
        return validTimeStr;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBdCipherCode(String bdCipherCode) {
        this.bdCipherCode = bdCipherCode;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTimeStr(String createdTimeStr) {
        this.createdTimeStr = createdTimeStr;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Calls toString on the argument, so a null Direction throws NullPointerException and leaves
     * ioType unchanged.
     */
    public void setIoType(Direction input) {
        this.ioType = input.toString();
    }

    public void setIsLoaded(String isLoaded) {
        this.isLoaded = isLoaded;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveNumber(String receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    /**
     * Sets sendName, the display name, which is a separate field from senderName.
     */
    public void setSendName(String send_name) {
        this.sendName = send_name;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidTimeStr(String validTimeStr) {
        this.validTimeStr = validTimeStr;
    }

    @Override
    public String toString() {
        // Concatenates fields in declaration order; ioType appears as the stored text and numeric
        // fields appear unquoted.
        return "BdCipherInfo{" +
                "id=" + id +
                ", sendName='" + sendName + '\'' +
                ", senderNumber='" + senderNumber + '\'' +
                ", senderName='" + senderName + '\'' +
                ", receiveNumber='" + receiveNumber + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", ioType='" + ioType + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", admin='" + admin + '\'' +
                ", isLoaded='" + isLoaded + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", direction=" + direction +
                ", content='" + content + '\'' +
                ", bdCipherCode='" + bdCipherCode + '\'' +
                ", boxId='" + boxId + '\'' +
                ", username='" + username + '\'' +
                ", createdTimeStr='" + createdTimeStr + '\'' +
                ", validTimeStr='" + validTimeStr + '\'' +
                '}';
    }
}
