/*
 * Holds one address row as a name and a provinceCode string, with plain getters and setters; both
 * are null until set. It is Serializable, so a row can be passed whole through Java serialization.
 */
package com.mimevel.entity;

import java.io.Serializable;

/**
 * One row of the address picker: a province, city or district name and its code, the key of the
 * next level's rows.
 */
public class AddressInfo implements Serializable {

    private String name;
    private String provinceCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
