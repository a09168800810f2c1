/*
 * Holds six values describing one box, five as strings and one as a Boolean flag. A constructor
 * sets all of them, and plain getters and setters read and change them; nothing is validated or
 * converted.
 */
package com.mimevel.entity;

public class MyBdBoxInfo {

    /**
     * These defaults never survive construction, since the only constructor assigns every field
     * from its arguments, so a null argument leaves that field null.
     */
    private String bdBoxName = "";
    private String bdBoxId = "";
    private String bdBoxPower = "";
    private String bdBoxStatus = "";
    private String bdBoxFreq = "";
    /**
     * isExtend is a boxed Boolean, so getIsExtend can return null, and unboxing that result into a
     * boolean would throw NullPointerException.
     */
    private Boolean isExtend = false;

    public MyBdBoxInfo(String bdBoxName, String bdBoxId, String bdBoxPower, String bdBoxStatus, String bdBoxFreq, Boolean isExtend) {
        this.bdBoxName = bdBoxName;
        this.bdBoxId = bdBoxId;
        this.bdBoxPower = bdBoxPower;
        this.bdBoxStatus =bdBoxStatus;
        this.bdBoxFreq = bdBoxFreq;
        this.isExtend = isExtend;
    }


    public String getBdBoxFreq() {
        return bdBoxFreq;
    }

    public String getBdBoxId() {
        return bdBoxId;
    }

    public String getBdBoxName() {
        return bdBoxName;
    }

    public String getBdBoxPower() {
        return bdBoxPower;
    }

    public String getBdBoxStatus() {
        return bdBoxStatus;
    }

    public Boolean getIsExtend() {
        return isExtend;
    }

    public void setBdBoxFreq(String bdBoxFreq) {
        this.bdBoxFreq = bdBoxFreq;
    }

    public void setBdBoxId(String bdBoxId) {
        this.bdBoxId = bdBoxId;
    }

    public void setBdBoxName(String bdBoxName) {
        this.bdBoxName = bdBoxName;
    }

    public void setBdBoxPower(String bdBoxPower) {
        this.bdBoxPower = bdBoxPower;
    }

    public void setBdBoxStatus(String bdBoxStatus) {
        this.bdBoxStatus = bdBoxStatus;
    }

    public void setIsExtend(Boolean isExtend) {
        this.isExtend = isExtend;
    }
}
