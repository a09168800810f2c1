/*
 * Stores one recent-contact entry as four strings: a phone number, an admin value, the last
 * communication time and draft text. It has plain accessors and a toString that prints all four,
 * and it is Serializable and mapped by the afinal database annotations.
 */
package com.mimevel.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class RecentContact implements Serializable {
    @Id
    private String phone;
    private String admin;
    private String recentCommunicationTime;
    private String draft;


    public String getAdmin() {
        return admin;
    }

    public String getDraft() {
        return draft;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecentCommunicationTime() {
        return recentCommunicationTime;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecentCommunicationTime(String recentCommunicationTime) {
        this.recentCommunicationTime = recentCommunicationTime;
    }

    @Override
    public String toString() {
        return "RecentContact{" +
                "phone='" + phone + '\'' +
                ", admin='" + admin + '\'' +
                ", recentCommunicationTime='" + recentCommunicationTime + '\'' +
                ", draft='" + draft + '\'' +
                '}';
    }
}
