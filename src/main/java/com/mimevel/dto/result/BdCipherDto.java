/*
 * Plain data holder for one BdCipher record: sendName and username, a boxId, content, two times
 * kept as text, and a position with altitude, direction and speed. Every field has only a getter
 * and a setter, with no checks, so whatever a caller sets is read back unchanged.
 */
package com.mimevel.dto.result;

public class BdCipherDto {

    /**
     * The numeric position fields altitude, direction and speed default to 0 when never set, so a
     * reading of 0 cannot be told apart from a missing one.
     */
    private double altitude;

    private String bdCipherCode;

    private String boxId;

    private String content;

    /**
     * createdTimeStr and validTimeStr are text; nothing here parses or checks their format.
     */
    private String createdTimeStr;

    private float direction;

    /**
     * id is a primitive long, so an unset record reads as 0 rather than null.
     */
    private long id;

    /**
     * Latitude and longitude are kept as String, unlike altitude, so no numeric parsing or range
     * check happens in this class.
     */
    private String latitude;

    private String longitude;

    private String sendName;

    private float speed;

    private String username;

    private String validTimeStr;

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

    public long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSendName() {
        return sendName;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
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
}
