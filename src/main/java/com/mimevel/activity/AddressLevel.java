/*
 * Address depth levels with exact, case-sensitive name matching in fromString; any other string
 * yields null.
 */
package com.mimevel.activity;

public enum AddressLevel
{
    PROVINCE,
    CITY,
    AREA;

    public static AddressLevel fromString(String str)
    {
        return str.equals(PROVINCE.toString()) ? PROVINCE : str.equals(CITY.toString()) ? CITY : str.equals(AREA.toString()) ? AREA : null;
    }
}
