/*
 * Plain data holder for one contact entry: profile text such as name, nickname, phone, email,
 * area, sex, job, height, wight, bloodType and birthDate, alongside remarkName,
 * remarkHeadPortraitUrl, relation and lineStatus. Each field has a bare getter and setter with no
 * checks, so values are read back exactly as set, and toString renders all twenty fields on one
 * line.
 */
package com.mimevel.dto.result;

public class UserContactDto {

    /**
     * Unset String fields stay null; nothing here fills in defaults.
     */
    private String area;

    /**
     * birthDate and createdTimeStr are both plain text; this class neither parses nor checks their
     * format.
     */
    private String birthDate;

    private String bloodType;

    private String createdTimeStr;

    private String email;

    private String headPortraitUrl;

    /**
     * height and wight are Strings, so any units or number format are up to whoever sets them.
     */
    private String height;

    /**
     * The only primitive field: an unset id reads as 0, not null.
     */
    private long id;

    private String job;

    /**
     * lineStatus is free text here; the setter enforces no set of allowed values.
     */
    private String lineStatus;

    private String name;

    private String nickname;

    private String phone;

    private String relation;

    /**
     * remarkName and remarkHeadPortraitUrl are separate from name and headPortraitUrl, so both the
     * contact's own values and the remark values can be carried at once.
     */
    private String remarkHeadPortraitUrl;

    private String remarkName;

    private String sex;

    private String signature;

    /**
     * userId is a String while id is a long; the two are independent fields and nothing here keeps
     * them in step.
     */
    private String userId;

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

    public String getRemarkHeadPortraitUrl() {
        return remarkHeadPortraitUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public String getWight() {
        return wight;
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

    public void setRemarkHeadPortraitUrl(String remarkHeadPortraitUrl) {
        this.remarkHeadPortraitUrl = remarkHeadPortraitUrl;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWight(String wight) {
        this.wight = wight;
    }

    @Override
    public String toString() {
        // Fields print in an order different from declaration order, and String fields are wrapped
        // in single quotes, so a null prints as 'null'. Since phone and email are included, any
        // log line built from this string carries them in full.
        return "UserContactDto{" +
                "id=" + id +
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
                '}';
    }
}
