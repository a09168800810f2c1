/*
 * Enumerates outcome codes 0 through 8 for a send attempt, each with a Chinese message; fromValue
 * converts a received code into a constant and getMessage exposes its text.
 */
package com.valledex.enums;

public enum SendResult {
	/**
	 * 发送成功
	 */
	SUCCESS(0, "发送成功"), 
	/**
	 * 发送失败
	 */
	FAIL(1, "发送失败"), 
	/**
	 * 信号未锁定
	 */
	SIGNLOCK(2, "信号未锁定"), 
	/**
	 * 发射被抑制。
	 */
	SENDRETAIN(3, "发射被抑制"), 
	/**
	 * 发射间隔未到。
	 */
	FREQ(4, "发送频度未到"), 
	/**
	 * 加解密错误
	 */
	FAIL_SECURITY(5, "加解密错误"), 
	/**
	 * CRC错误
	 */
	CRC(6, "CRC错误"), 
	/**
	 * 用户机被抑制
	 */
	ZDRETAIN(7, "用户机被抑制"), 
	/**
	 * 抑制解除
	 */
	RETAINPASS(8, "抑制解除"),;

	private int code;
	private String message;

	SendResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Tests the code against each constant in declaration order; null or any value outside 0–8
	 * yields null, so a caller that reads getMessage() from the result must handle that case.
	 */
	public static SendResult fromValue(Integer code) {

		SendResult data = null;

		if (code != null) {
			if (code == SUCCESS.getCode()) {
				data = SUCCESS;
			} else if (code == FAIL.getCode()) {
				data = FAIL;
			} else if (code == SIGNLOCK.getCode()) {
				data = SIGNLOCK;
			} else if (code == SENDRETAIN.getCode()) {
				data = SENDRETAIN;
			} else if (code == FREQ.getCode()) {
				data = FREQ;
			} else if (code == FAIL_SECURITY.getCode()) {
				data = FAIL_SECURITY;
			} else if (code == CRC.getCode()) {
				data = CRC;
			} else if (code == ZDRETAIN.getCode()) {
				data = ZDRETAIN;
			} else if (code == RETAINPASS.getCode()) {
				data = RETAINPASS;
			}
		}

		return data;

	}

	public int getCode() {
		return this.code;
	}

	public String getMessage() {
		return this.message;
	}

}
