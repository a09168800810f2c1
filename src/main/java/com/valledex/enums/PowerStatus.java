/*
 * Maps power status codes reported by the card to constants, with ERROR using 0xFF (255);
 * fromValue turns a received code back into a constant.
 */
package com.valledex.enums;

public enum PowerStatus {
	/**
	 * 系统放电
	 */
	DISCHARGE(2, "系统放电"), 
	/**
	 * 正常
	 */
	NORMAL(0, "正常"), 
	/**
	 * 电源充电
	 */
	CHARGING(1, "电源充电"), 
	/**
	 * 电源系统异常
	 */
	ERROR(0xFF, "电源系统异常"),;

	private int code;
	private String description;

	PowerStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Returns null for a null code or for any code other than 0, 1, 2 or 255.
	 */
	public static PowerStatus fromValue(Integer code) {

		PowerStatus data = null;

		if (code != null) {
			if (code == DISCHARGE.getCode()) {
				data = DISCHARGE;
			} else if (code == NORMAL.getCode()) {
				data = NORMAL;
			} else if (code == CHARGING.getCode()) {
				data = CHARGING;
			} else if (code == ERROR.getCode()) {
				data = ERROR;
			}
		}

		return data;

	}
	
}
