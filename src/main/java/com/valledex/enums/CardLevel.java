/*
 * Maps the numeric card level codes 1 through 4 to enum constants, each paired with a Chinese
 * label; fromValue does the reverse lookup from a received code.
 */
package com.valledex.enums;

public enum CardLevel {
	/**
	 *  1级卡。
	 */
	LEVEL_1(1, "一级卡"), 
	/**
	 *  2级卡。
	 */
	LEVEL_2(2, "二级卡"),
	/**
	 *  3级卡。
	 */
	LEVEL_3(3, "三级卡"),
	/**
	 *  4级卡。
	 */
	LEVEL_4(4, "四级卡")
	;

    private int code;
    private String label;

    CardLevel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Compares the unboxed code against each constant in turn; a null code or any value outside
     * 1–4 returns null rather than throwing, so callers must null-check.
     */
    public static CardLevel fromValue(Integer code) {

        CardLevel data = null;

        if (code != null) {
            if (code == LEVEL_1.getCode()) {
                data = LEVEL_1;
            } else if (code == LEVEL_2.getCode()) {
                data = LEVEL_2;
            } else if (code == LEVEL_3.getCode()) {
                data = LEVEL_3;
            } else if (code == LEVEL_4.getCode()) {
                data = LEVEL_4;
            }
        }

        return data;

    }

    public int getCode() {
        return this.code;
    }
}
