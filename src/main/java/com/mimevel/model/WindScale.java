/*
 * Wind force levels 0 to 12, each with a Chinese description; fromLevel maps a level number to its
 * constant and getDescription gives the text.
 */
package com.mimevel.model;

public enum WindScale {

    /**
     * Each level equals the constant's suffix, 0 through 12 with no gaps.
     */
    WIND_SCALE_0(0, "无风"),
    WIND_SCALE_1(1, "软风"),
    WIND_SCALE_2(2, "轻风"),
    WIND_SCALE_3(3, "微风"),
    WIND_SCALE_4(4, "和风"),
    WIND_SCALE_5(5, "清风"),
    WIND_SCALE_6(6, "强风"),

    WIND_SCALE_7(7, "劲风"),
    WIND_SCALE_8(8, "大风"),
    WIND_SCALE_9(9, "烈风"),
    WIND_SCALE_10(10, "狂风"),
    WIND_SCALE_11(11, "暴风"),
    WIND_SCALE_12(12, "台风")

    ;

    /**
     * Compared only in fromLevel; no getter exposes it.
     */
    private int level;
    private String description;

    WindScale(int level, String description) {
        this.level = level;
        this.description = description;
    }

    /**
     * Checks levels in order from 0 to 12 and returns the match, e.g. fromLevel(7) returns
     * WIND_SCALE_7.
     */
    public static WindScale fromLevel(Integer level){
        WindScale windScale = null;
        // Null input returns null without unboxing.
        if (level != null){
            if (level == WIND_SCALE_0.level)
                windScale = WIND_SCALE_0;
            else if (level == WIND_SCALE_1.level)
                windScale = WIND_SCALE_1;
            else if (level == WIND_SCALE_2.level)
                windScale = WIND_SCALE_2;
            else if (level == WIND_SCALE_3.level)
                windScale = WIND_SCALE_3;
            else if (level == WIND_SCALE_4.level)
                windScale = WIND_SCALE_4;
            else if (level == WIND_SCALE_5.level)
                windScale = WIND_SCALE_5;
            else if (level == WIND_SCALE_6.level)
                windScale = WIND_SCALE_6;
            else if (level == WIND_SCALE_7.level)
                windScale = WIND_SCALE_7;
            else if (level == WIND_SCALE_8.level)
                windScale = WIND_SCALE_8;
            else if (level == WIND_SCALE_9.level)
                windScale = WIND_SCALE_9;
            else if (level == WIND_SCALE_10.level)
                windScale = WIND_SCALE_10;
            else if (level == WIND_SCALE_11.level)
                windScale = WIND_SCALE_11;
            else if (level == WIND_SCALE_12.level)
                windScale = WIND_SCALE_12;

        }

        // Null for any level outside 0 to 12, such as 13 or -1; callers must check before calling
        // getDescription.
        return windScale;
    }

    public String getDescription(){
        return description;
    }
}
