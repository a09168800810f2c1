/*
 * Plain bean of three string fields with getters and setters and no checks, so any of them is null
 * when the source leaves it out.
 */
package com.mimevel.dto.result;

import java.io.Serializable;

/**
 * Place name of a position: province, city and district. Filled by Gson from the server's address
 * lookup, or from the "A-B-C" text of a box reply.
 */
public class AddressDto implements Serializable {

    private String province;
    private String city;
    private String district;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
