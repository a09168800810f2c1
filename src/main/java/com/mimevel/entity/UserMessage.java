/*
 * Holds one message record: the numbers and names of both parties, content, several time strings,
 * a position fix, read and receipt flags, and integer markers. The afinal @Id on id marks the
 * database key. Direction, type and status are stored as plain strings and turned into enums only
 * in their getters, so the stored fields stay text while callers work with enum values. clone
 * gives a field-by-field copy.
 */
package com.mimevel.entity;

import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class UserMessage implements Serializable, Cloneable {
    /**
     * id is the afinal primary key and a long, while msgId is a separate int number, so the two
     * are not interchangeable.
     */
    @Id
    private long id;                 // 消息数据库id
    private int msgId;               // 消息编号
    /**
     * ioType holds text. setIoType(Direction) stores type.toString() and throws
     * NullPointerException on a null type, while setIoType(String) stores any text unchecked.
     * getIoType hands whatever is stored to Direction.fromString on every call.
     */
    private String ioType;
    /**
     * msgType starts as an empty string rather than null, so a fresh message passes that text to
     * MessageType.fromLabel in getMsgType. setMsgType(MessageType) stores getLabel(), not
     * toString(), unlike the other two enum-backed fields.
     */
    private String msgType = "";
    /**
     * dataStatusType follows the same text scheme. Both setters are named setStringDataStatusType,
     * and the MessageStatus one stores toString(). getDataStatusType parses the text with
     * MessageStatus.fromString, while getStringDataStatusType returns it raw.
     */
    private String dataStatusType;
    private String admin;
    private String receiverNumber;  // 接受号码
    private String receiverName;    // 接收者姓名
    private String senderNumber;     // 发送号码
    private String senderName;       // 发送者姓名
    private String content;          // 内容
    private String createdTime;      // 创建时间
    private String sendTime;         // 发送时间
    private String displayTime;      // 用于展示的时间
    private String latitude;         // 纬度
    private String altitude;         // 高度
    private String longitude;        // 经度
    /**
     * speed and direction are primitive floats, so an unset message reads 0, unlike latitude,
     * altitude and longitude, which stay null until set.
     */
    private float speed;            // 速度
    private float direction;        // 方向
    private boolean isRead;          // 是否已读
    private String messageFrom;
    private String receiverMedia;
    /**
     * messageType is a boolean unrelated to msgType; setting one never changes the other.
     */
    private boolean messageType;

    private String toWho;            // 接收消息的人
    private int toWhoId;

    /**
     * These six ints, like isPartner and isFamily, default to 0 and are stored as given, with no
     * range check.
     */
    private int isF1;
    private int isF2;
    private int isF3;
    private int isP1;
    private int isP2;
    private int isP3;

    private int isPartner;              // 对方是不是合作伙伴

    private int isFamily;          // 对方是不是家庭成员

    private String HZID;

    private String isNeedReadHZ;

    /**
     * isNeedReadHZ() and getIsNeedReadHZ() return the same field, which is a String, not a
     * boolean, despite the is-prefix.
     */
    public String isNeedReadHZ() {
        return isNeedReadHZ;
    }

    public String getIsNeedReadHZ() {
        return isNeedReadHZ;
    }

    public void setIsNeedReadHZ(String isNeedReadHZ) {
        this.isNeedReadHZ = isNeedReadHZ;
    }


    /**
     * Same pairing as above: isNeedHZ() and getIsNeedHZ() both return the String field declared
     * just below them.
     */
    public String isNeedHZ() {
        return isNeedHZ;
    }

    public String getIsNeedHZ() {
        return isNeedHZ;
    }

    public void setIsNeedHZ(String isNeedHZ) {
        this.isNeedHZ = isNeedHZ;
    }

    private String isNeedHZ;

    public void setReadSend(String readSend) {
        this.readSend = readSend;
    }

    public String getReadSend() {
        return readSend;
    }

    /**
     * readSend and receiverSend are independent strings with plain accessors; nothing here ties
     * them to isNeedHZ or HZID.
     */
    private String readSend;

    private String receiverSend;

    public String getReceiverSend() {
        return receiverSend;
    }

    public void setReceiverSend(String receiverSend) {
        this.receiverSend = receiverSend;
    }

    public String getHZID() {
        return HZID;
    }

    public void setHZID(String HZID) {
        this.HZID = HZID;
    }

    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public String getToWho() {
        return toWho;
    }

    public void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public int getToWhoId() {
        return toWhoId;
    }

    public void setToWhoId(int toWhoId) {
        this.toWhoId = toWhoId;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getIsF1() {
        return isF1;
    }

    public void setIsF1(int isF1) {
        this.isF1 = isF1;
    }

    public int getIsF2() {
        return isF2;
    }

    public void setIsF2(int isF2) {
        this.isF2 = isF2;
    }

    public int getIsF3() {
        return isF3;
    }

    public void setIsF3(int isF3) {
        this.isF3 = isF3;
    }

    public int getIsP1() {
        return isP1;
    }

    public void setIsP1(int isP1) {
        this.isP1 = isP1;
    }

    public int getIsP2() {
        return isP2;
    }

    public void setIsP2(int isP2) {
        this.isP2 = isP2;
    }

    public int getIsP3() {
        return isP3;
    }

    public void setIsP3(int isP3) {
        this.isP3 = isP3;
    }


    public String getReceiverNumber() {
        return receiverNumber;
    }

    public void setReceiverNumber(String receiverNumber) {
        this.receiverNumber = receiverNumber;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    /**
     * sendNumber is a separate field from senderNumber, and each has its own getter and setter, so
     * reading one never returns the other's value.
     */
    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    private String sendNumber;

    /**
     * The only constructor sets nothing: msgType is an empty string, every other reference field
     * is null, and numbers and flags are 0 or false until setters run.
     */
    public UserMessage() {
    }

    public boolean isMessageType() {
        return messageType;
    }

    public void setMessageType(boolean messageType) {
        this.messageType = messageType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }
    public void setIoType(Direction type) {
        this.ioType = type.toString();
    }

    public Direction getIoType() {
        return Direction.fromString(ioType);
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public void setMsgType(MessageType type) {
        this.msgType = type.getLabel();
    }
    public MessageType getMsgType() {
        return MessageType.fromLabel(msgType);
    }
    public MessageStatus getDataStatusType() {
        return MessageStatus.fromString(dataStatusType);
    }

    public void setStringDataStatusType(MessageStatus status) {
        this.dataStatusType = status.toString();
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getStringDataStatusType() {
        return dataStatusType;
    }

    public void setStringDataStatusType(String dataStatusType) {
        this.dataStatusType = dataStatusType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    /**
     * isRead() and setIsRead share the isRead field; there is no getIsRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * fromNumber and fromName are declared after their accessors and are distinct from
     * senderNumber and senderName.
     */
    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    private String fromNumber;

    private String fromName;


    public String getReceiverMedia() {
        return receiverMedia;
    }

    public void setReceiverMedia(String receiverMedia) {
        this.receiverMedia = receiverMedia;
    }

    /**
     * Prints the raw stored strings for ioType, msgType and dataStatusType rather than enum
     * values. It leaves out toWho, toWhoId, the integer markers, HZID, the receipt fields,
     * sendNumber, fromNumber, fromName and messageType.
     */
    @Override
    public String toString() {
        return "UserMessage{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", ioType='" + ioType + '\'' +
                ", msgType='" + msgType + '\'' +
                ", dataStatusType='" + dataStatusType + '\'' +
                ", admin='" + admin + '\'' +
                ", receiverNumber='" + receiverNumber + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", senderNumber='" + senderNumber + '\'' +
                ", senderName='" + senderName + '\'' +
                ", content='" + content + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", displayTime='" + displayTime + '\'' +
                ", latitude='" + latitude + '\'' +
                ", altitude='" + altitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", speed=" + speed +
                ", direction=" + direction +
                ", isRead=" + isRead +
                ", messageFrom='" + messageFrom + '\'' +
                ", receiverMedia='" + receiverMedia + '\'' +
                '}';
    }


    /**
     * super.clone copies every field, and since they are all primitives or Strings, the copy
     * shares no mutable state with the original. Because the class implements Cloneable,
     * Object.clone does not throw here, so the catch path that would return null is not reached.
     */
    @Override
    public Object clone() {
        UserMessage o = null;
        try {
            o = (UserMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
