/*
 * Holds one record of user profile and request fields: names, avatar link, mail, area, height,
 * blood type, birth date, sex, residence, job, hobby, signature, a reason, a status string, two
 * boolean flags and a long storage key. Every member is a plain getter or setter that stores or
 * returns its field unchanged, with no validation or conversion. Callers fill the object field by
 * field and read it back the same way. toString lists every field in declaration order for
 * logging.
 */
package com.mimevel.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized before such a change
 * fail to deserialize after it.
 */
public class AddRequestRecord implements Serializable {
    @Id
    private long id;
    /**
     * All String fields start null, so getters return null for anything never set and toString
     * prints the word null for them.
     */
    private String username;
    private String admin;
    private String headPortraitUrl;
    private String nickname;
    private String remarkName;
    private String remark;
    private String RecordStatus;
    private String userStatusTypeStr;
    private String mail;
    private String area;
    private String nikename;
    /**
     * Height and wight are kept as strings, so any numeric comparison needs the caller to parse
     * them and handle blank or non-numeric text.
     */
    private String height;
    private String wight;
    private String bloodType;
    private String name;
    private String birthDate;
    private String sex;
    private String residence;
    private String job;
    private String hobby;
    /**
     * Both boolean flags start false. Their setters are setIsAutonym and setIsDsiEnable, while
     * their getters are isAutonym() and isDsiEnable(), so code that looks accessors up by name
     * must use these exact forms.
     */
    private boolean isAutonym;
    private String reason;
    private boolean isDsiEnable;
    private String freq;
    private String lastCardNumber;
    private String signature;

    public String getAdmin() {
        return admin;
    }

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

    public String getNickname() {
        return nickname;
    }

    public String getNikename() {
        return nikename;
    }

    public String getReason() {
        return reason;
    }

    public String getRecordStatus() {
        return RecordStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkName() {
        return remarkName;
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

    public boolean isAutonym() {
        return isAutonym;
    }

    public boolean isDsiEnable() {
        return isDsiEnable;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Stores the value unchanged in RecordStatus; no check is made against a fixed set of
     * statuses.
     */
    public void setRecordStatus(String dataStatusType) {
        this.RecordStatus = dataStatusType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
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
        // Builds the text by plain concatenation, so null fields appear as null and the two
        // booleans as true or false without quotes.
        return "AddRequestRecord{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", admin='" + admin + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", remark='" + remark + '\'' +
                ", RecordStatus='" + RecordStatus + '\'' +
                ", userStatusTypeStr='" + userStatusTypeStr + '\'' +
                ", mail='" + mail + '\'' +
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
