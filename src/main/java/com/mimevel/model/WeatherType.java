/*
 * Maps numeric weather codes to Chinese descriptions. Each constant holds a code and a
 * description. fromCode turns a received code into its constant, and getDescription gives the text
 * to show. Descriptions repeat across codes, so the text alone cannot identify a code.
 */
package com.mimevel.model;

public enum WeatherType {

    /**
     * Codes 0x00 through 0x26 (0 to 38) run without gaps and equal the constant's number, so
     * WEATHER_TYPE_n carries code n; codes 0 to 3 all share one description.
     */
    WEATHER_TYPE_0(0x00, "晴"),
    WEATHER_TYPE_1(0x01, "晴"),
    WEATHER_TYPE_2(0x02, "晴"),
    WEATHER_TYPE_3(0x03, "晴"),
    WEATHER_TYPE_4(0x04, "多云"),
    WEATHER_TYPE_5(0x05, "晴间多云"),
    WEATHER_TYPE_6(0x06, "晴间多云"),
    WEATHER_TYPE_7(0x07, "大部多云"),
    WEATHER_TYPE_8(0x08, "大部多云"),
    WEATHER_TYPE_9(0x09, "阴"),

    /**
     * Suffixes are decimal while codes are written in hex, e.g. WEATHER_TYPE_10 holds 0x0A, which
     * is 10.
     */
    WEATHER_TYPE_10(0x0A, "阵雨"),
    WEATHER_TYPE_11(0x0B, "雷阵雨"),
    WEATHER_TYPE_12(0x0C, "雷阵雨伴有冰雹"),
    WEATHER_TYPE_13(0x0D, "小雨"),
    WEATHER_TYPE_14(0x0E, "中雨"),
    WEATHER_TYPE_15(0x0F, "大雨"),

    WEATHER_TYPE_16(0x10, "暴雨"),
    WEATHER_TYPE_17(0x11, "大暴雨"),
    WEATHER_TYPE_18(0x12, "特大暴雨"),
    WEATHER_TYPE_19(0x13, "冻雨"),
    WEATHER_TYPE_20(0x14, "雨夹雪"),
    WEATHER_TYPE_21(0x15, "阵雪"),

    WEATHER_TYPE_22(0x16, "小雪"),
    WEATHER_TYPE_23(0x17, "中雪"),
    WEATHER_TYPE_24(0x18, "大雪"),
    WEATHER_TYPE_25(0x19, "暴雪"),
    WEATHER_TYPE_26(0x1A, "浮尘"),
    WEATHER_TYPE_27(0x1B, "扬沙"),

    WEATHER_TYPE_28(0x1C, "沙尘暴"),
    WEATHER_TYPE_29(0x1D, "强沙层暴"),
    WEATHER_TYPE_30(0x1E, "雾"),
    WEATHER_TYPE_31(0x1F, "霾"),
    WEATHER_TYPE_32(0x20, "风"),
    WEATHER_TYPE_33(0x21, "大风"),

    WEATHER_TYPE_34(0x22, "飓风"),
    WEATHER_TYPE_35(0x23, "热带风暴"),
    WEATHER_TYPE_36(0x24, "龙卷风"),
    WEATHER_TYPE_37(0x25, "冷"),
    WEATHER_TYPE_38(0x26, "热"),
    /**
     * The only code outside the 0 to 38 run is 0x63, which is 99; codes 39 to 98 and anything
     * above 99 have no constant.
     */
    WEATHER_TYPE_99(0x63, "未知");

    /**
     * Read only by fromCode; no getter exposes it.
     */
    private int code;
    private String description;

    WeatherType(int code, String description){
        this.code = code;
        this.description = description;
    }

    /**
     * Linear search over every constant in declaration order; codes are unique, so the order does
     * not change the result.
     */
    public static WeatherType fromCode(Integer weatherCode){
        WeatherType weatherType = null;
        // A null argument skips the search and returns null instead of failing on unboxing.
        if (weatherCode != null) {
            // The Integer is unboxed, so the comparison is by value; e.g. fromCode(26) unboxes to
            // 26 and matches WEATHER_TYPE_26, whose code is 0x1A.
            if (weatherCode == WEATHER_TYPE_0.code)
                weatherType = WEATHER_TYPE_0;
            else if (weatherCode == WEATHER_TYPE_1.code)
                weatherType = WEATHER_TYPE_1;
            else if (weatherCode == WEATHER_TYPE_2.code)
                weatherType = WEATHER_TYPE_2;
            else if (weatherCode == WEATHER_TYPE_3.code)
                weatherType = WEATHER_TYPE_3;
            else if (weatherCode == WEATHER_TYPE_4.code)
                weatherType = WEATHER_TYPE_4;
            else if (weatherCode == WEATHER_TYPE_5.code)
                weatherType = WEATHER_TYPE_5;
            else if (weatherCode == WEATHER_TYPE_6.code)
                weatherType = WEATHER_TYPE_6;
            else if (weatherCode == WEATHER_TYPE_7.code)
                weatherType = WEATHER_TYPE_7;
            else if (weatherCode == WEATHER_TYPE_8.code)
                weatherType = WEATHER_TYPE_8;
            else if (weatherCode == WEATHER_TYPE_9.code)
                weatherType = WEATHER_TYPE_9;
            else if (weatherCode == WEATHER_TYPE_10.code)
                weatherType = WEATHER_TYPE_10;
            else if (weatherCode == WEATHER_TYPE_11.code)
                weatherType = WEATHER_TYPE_11;
            else if (weatherCode == WEATHER_TYPE_12.code)
                weatherType = WEATHER_TYPE_12;
            else if (weatherCode == WEATHER_TYPE_13.code)
                weatherType = WEATHER_TYPE_13;
            else if (weatherCode == WEATHER_TYPE_14.code)
                weatherType = WEATHER_TYPE_14;
            else if (weatherCode == WEATHER_TYPE_15.code)
                weatherType = WEATHER_TYPE_15;
            else if (weatherCode == WEATHER_TYPE_16.code)
                weatherType = WEATHER_TYPE_16;
            else if (weatherCode == WEATHER_TYPE_17.code)
                weatherType = WEATHER_TYPE_17;
            else if (weatherCode == WEATHER_TYPE_18.code)
                weatherType = WEATHER_TYPE_18;
            else if (weatherCode == WEATHER_TYPE_19.code)
                weatherType = WEATHER_TYPE_19;
            else if (weatherCode == WEATHER_TYPE_20.code)
                weatherType = WEATHER_TYPE_20;
            else if (weatherCode == WEATHER_TYPE_21.code)
                weatherType = WEATHER_TYPE_21;
            else if (weatherCode == WEATHER_TYPE_22.code)
                weatherType = WEATHER_TYPE_22;
            else if (weatherCode == WEATHER_TYPE_23.code)
                weatherType = WEATHER_TYPE_23;
            else if (weatherCode == WEATHER_TYPE_24.code)
                weatherType = WEATHER_TYPE_24;
            else if (weatherCode == WEATHER_TYPE_25.code)
                weatherType = WEATHER_TYPE_25;
            else if (weatherCode == WEATHER_TYPE_26.code)
                weatherType = WEATHER_TYPE_26;
            else if (weatherCode == WEATHER_TYPE_27.code)
                weatherType = WEATHER_TYPE_27;
            else if (weatherCode == WEATHER_TYPE_28.code)
                weatherType = WEATHER_TYPE_28;
            else if (weatherCode == WEATHER_TYPE_29.code)
                weatherType = WEATHER_TYPE_29;
            else if (weatherCode == WEATHER_TYPE_30.code)
                weatherType = WEATHER_TYPE_30;
            else if (weatherCode == WEATHER_TYPE_31.code)
                weatherType = WEATHER_TYPE_31;
            else if (weatherCode == WEATHER_TYPE_32.code)
                weatherType = WEATHER_TYPE_32;
            else if (weatherCode == WEATHER_TYPE_33.code)
                weatherType = WEATHER_TYPE_33;
            else if (weatherCode == WEATHER_TYPE_34.code)
                weatherType = WEATHER_TYPE_34;
            else if (weatherCode == WEATHER_TYPE_35.code)
                weatherType = WEATHER_TYPE_35;
            else if (weatherCode == WEATHER_TYPE_36.code)
                weatherType = WEATHER_TYPE_36;
            else if (weatherCode == WEATHER_TYPE_37.code)
                weatherType = WEATHER_TYPE_37;
            else if (weatherCode == WEATHER_TYPE_38.code)
                weatherType = WEATHER_TYPE_38;
            else if (weatherCode == WEATHER_TYPE_99.code)
                weatherType = WEATHER_TYPE_99;
        }

        // Null when no constant carries the code, e.g. fromCode(40) or fromCode(100); callers must
        // check before calling getDescription.
        return weatherType;
    }

    /**
     * Not unique: WEATHER_TYPE_5 and WEATHER_TYPE_6 share one text, and WEATHER_TYPE_33 uses the
     * same text as WIND_SCALE_8.
     */
    public String getDescription(){
        return description;
    }

}
