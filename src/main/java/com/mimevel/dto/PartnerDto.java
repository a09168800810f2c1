/*
 * Plain bean naming a partner and the box serial number linked to it.
 */
package com.mimevel.dto;

public class PartnerDto {

    private String boxSerialNumber;
    private String name;

    public String getBoxSerialNumber() {
        return boxSerialNumber;
    }

    public String getName(){
        return name;
    }

    public void setBoxSerialNumber(String boxSerialNumber) {
        this.boxSerialNumber = boxSerialNumber;
    }

    public void setName(String name) {
        this.name = name;
    }
}
