/*
 * Holds one box's id, card number and password as strings alongside a long storage key, with plain
 * accessors and a toString for logging.
 */
package com.mimevel.entity;

import net.tsz.afinal.annotation.sqlite.Id;

public class BdBoxInfo {

    @Id
    private long id;

    /**
     * These three strings start as empty text rather than null, so getters return "" until a
     * setter runs; a setter can still store null.
     */
    private String bdBoxId = "";//盒子id
    private String bdBoxCardNumber = "";//盒子卡号
    private String bdBoxPassword = "";//盒子密码

    public String getBdBoxCardNumber() {
        return bdBoxCardNumber;
    }

    public String getBdBoxId() {
        return bdBoxId;
    }

    public String getBdBoxPassword() {
        return bdBoxPassword;
    }

    public long getId() {
        return id;
    }

    public void setBdBoxCardNumber(String bdBoxCardNumber) {
        this.bdBoxCardNumber = bdBoxCardNumber;
    }

    public void setBdBoxId(String bdBoxId) {
        this.bdBoxId = bdBoxId;
    }

    public void setBdBoxPassword(String bdBoxPassword) {
        this.bdBoxPassword = bdBoxPassword;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BdBoxInfo{" +
                "id='" + id + '\'' +
                "bdBoxId='" + bdBoxId + '\'' +
                "bdBoxCardNumber='" + bdBoxCardNumber + '\'' +
                ", bdBoxPassword='" + bdBoxPassword + '\'' +
                '}';
    }
}
