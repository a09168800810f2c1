/*
 * Represents one contact entry with phone, names, avatar links, relation, line status, profile
 * fields and timestamps, plus a sort letter and a ShowIndex choice of NAME or PHONE. Plain
 * accessors store and return fields unchanged, except setSortLetter, which derives a single
 * grouping letter from the text it is given instead of storing that text. showIndex is marked
 * @Transient, so it lives on the object but is left out of the afinal table that id keys.
 */
package com.mimevel.entity;

import com.mimevel.util.AppHelper;

import java.io.Serializable;
import java.util.Locale;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class Contact implements Serializable {

    @Id
    private long id;
    /**
     * setSortLetter is the only writer of this field. It therefore only ever holds an uppercase
     * A-Z letter, "+" or "#", or null before that setter is first called.
     */
    private String sortLetter; //排序
    private String phone;
    private String nickname;
    private String remarkName;
    private String headPortraitUrl;
    private String remarkHeadPortraitUrl;
    private String relation;
    private String lineStatus;
    private String userId;
    private String job;
    private String height;
    private String wight;
    private String bloodType;
    private String name;
    private String birthDate;
    private String sex;
    private String email;
    private String area;
    private String createdTimeStr;
    private String signature;
    private String remarkDescription;
    private String lastUpdateTime;
    private String admin;
    @Transient
    private ShowIndex showIndex;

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

    public String getCreatedTimeStr() {
        return createdTimeStr;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelation() {
        return relation;
    }

    public String getRemarkDescription() {
        return remarkDescription;
    }

    public String getRemarkHeadPortraitUrl() {
        return remarkHeadPortraitUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns null until setShowIndex stores NAME or PHONE.
     */
    public ShowIndex getShowIndex() {
        return showIndex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getUserId() {
        return userId;
    }

    public String getWight() {
        return wight;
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

    public void setCreatedTimeStr(String createdTimeStr) {
        this.createdTimeStr = createdTimeStr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRemarkDescription(String remarkDescription) {
        this.remarkDescription = remarkDescription;
    }

    public void setRemarkHeadPortraitUrl(String remarkHeadPortraitUrl) {
        this.remarkHeadPortraitUrl = remarkHeadPortraitUrl;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowIndex(ShowIndex showIndex) {
        this.showIndex = showIndex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    // First letter of the converted text, or "#" when it is neither A-Z nor "+"
    public void setSortLetter(String str) {
        // Locale.ENGLISH keeps the uppercase mapping fixed: under a Turkish default locale "i"
        // would become a dotted capital I, fail the [A-Z] test and fall into "#". If toPinyin
        // returns an empty string, substring(0, 1) throws StringIndexOutOfBoundsException and
        // sortLetter is left unchanged.
        String letter = AppHelper.getInstance().toPinyin(str).substring(0, 1).toUpperCase(Locale.ENGLISH);
        // For example, a converted text starting "zhang" gives "Z", "+86..." keeps "+", and "9abc"
        // or a non-Latin first character gives "#".
        if (letter.matches("[A-Z]") || letter.equals("+")) {
            this.sortLetter = letter;
        } else {
            this.sortLetter = "#";
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWight(String wight) {
        this.wight = wight;
    }

    @Override
    public String toString() {
        // Includes showIndex even though it is not persisted; admin is printed second, out of
        // declaration order.
        return "Contact{" +
                "id=" + id +
                ", admin='" + admin + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", remarkHeadPortraitUrl='" + remarkHeadPortraitUrl + '\'' +
                ", relation='" + relation + '\'' +
                ", lineStatus='" + lineStatus + '\'' +
                ", userId='" + userId + '\'' +
                ", job='" + job + '\'' +
                ", height='" + height + '\'' +
                ", wight='" + wight + '\'' +
                ", bloodType='" + bloodType + '\'' +
                ", name='" + name + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", sex='" + sex + '\'' +
                ", email='" + email + '\'' +
                ", area='" + area + '\'' +
                ", createdTimeStr='" + createdTimeStr + '\'' +
                ", signature='" + signature + '\'' +
                ", remarkDescription='" + remarkDescription + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", showIndex=" + showIndex +
                '}';
    }

    /**
     * The two choices callers can store in showIndex; the chosen value is not persisted with the
     * contact.
     */
    public enum ShowIndex {
        NAME, PHONE
    }
}
