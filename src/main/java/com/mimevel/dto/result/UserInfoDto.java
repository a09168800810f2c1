/*
 * Serializable data holder for a user's profile and account details: username, mail, profile text
 * like name, nikename, sex, height and wight, a status kept as text in userStatusTypeStr, and two
 * boolean flags, isAutonym and isDsiEnable. Fields have bare getters and setters with no checks,
 * and toString renders all twenty-two on one line. No field is transient, so every one is written
 * out when an instance is serialized.
 */
package com.mimevel.dto.result;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so adding or
 * removing a field changes it and instances serialized before the change no longer deserialize.
 */
public class UserInfoDto implements Serializable {

    private String area;

    private String birthDate;

    private String bloodType;

    /**
     * freq, like most fields here, is plain text whose format nothing checks.
     */
    private String freq;

    private String headPortraitUrl;

    private String height;

    private String hobby;

    /**
     * id is a primitive long, so an unset user reads as 0 rather than null.
     */
    private long id;

    /**
     * Both boolean flags default to false when never set, so false alone does not show that a
     * value was supplied.
     */
    private boolean isAutonym;

    private boolean isDsiEnable;

    private String job;

    /**
     * lastCardNumber is held and printed by toString in full; nothing here masks it.
     */
    private String lastCardNumber;

    private String mail;

    private String name;

    private String nikename;

    /**
     * reason is independent text; no code here links it to isAutonym or to the status.
     */
    private String reason;

    private String residence;

    private String sex;

    private String signature;

    /**
     * The status is stored as text, not an enum, so any string the setter receives is kept.
     */
    private String userStatusTypeStr;

    private String username;

    private String wight;

    public String getArea() {
        return area;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getFreq() {
        return freq;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public long getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getLastCardNumber() {
        return lastCardNumber;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getNikename() {
        return nikename;
    }

    public String getReason() {
        return reason;
    }

    public String getResidence() {
        return residence;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserStatusTypeStr() {
        return userStatusTypeStr;
    }

    public String getUsername() {
        return username;
    }

    public String getWight() {
        return wight;
    }

    /**
     * The getters for the two flags use the is prefix, while their setters are named setIsAutonym
     * and setIsDsiEnable.
     */
    public boolean isAutonym() {
        return isAutonym;
    }

    public boolean isDsiEnable() {
        return isDsiEnable;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAutonym(boolean isAutonym) {
        this.isAutonym = isAutonym;
    }

    public void setIsDsiEnable(boolean isDsiEnable) {
        this.isDsiEnable = isDsiEnable;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastCardNumber(String lastCardNumber) {
        this.lastCardNumber = lastCardNumber;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserStatusTypeStr(String userStatusTypeStr) {
        this.userStatusTypeStr = userStatusTypeStr;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWight(String wight) {
        this.wight = wight;
    }

    @Override
    public String toString() {
        // Fields print in an order different from declaration order; the two booleans print bare
        // as true or false, and String fields print in single quotes, so null shows as 'null'.
        return "UserInfoDto{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", userStatusTypeStr='" + userStatusTypeStr + '\'' +
                ", mail='" + mail + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", area='" + area + '\'' +
                ", nikename='" + nikename + '\'' +
                ", height='" + height + '\'' +
                ", wight='" + wight + '\'' +
                ", bloodType='" + bloodType + '\'' +
                ", name='" + name + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", sex='" + sex + '\'' +
                ", residence='" + residence + '\'' +
                ", job='" + job + '\'' +
                ", hobby='" + hobby + '\'' +
                ", isAutonym=" + isAutonym +
                ", reason='" + reason + '\'' +
                ", isDsiEnable=" + isDsiEnable +
                ", freq='" + freq + '\'' +
                ", lastCardNumber='" + lastCardNumber + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
