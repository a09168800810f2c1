/*
 * With no setter, phone is filled only by reflection-based deserialization and read through
 * getPhone.
 */
package com.mimevel.dto;

import java.io.Serializable;

/**
 * One chat participant in ChatPeopleNames, identified by phone.
 */
public class Person implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
