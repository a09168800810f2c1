/*
 * Serializable holder for one card's number, its CardLevel and a send frequency, each with a plain
 * getter and setter.
 */
package com.valledex.dto;

import com.valledex.enums.CardLevel;

import java.io.Serializable;

public class CardInfoDto implements Serializable {

	private String cardNumber;
	private CardLevel cardType;
	/**
	 * Defaults to -1 rather than 0, so getSendFreq returns -1 until setSendFreq is called.
	 */
	private int sendFreq = -1;

	public String getCardNumber() {
		return cardNumber;
	}

	public CardLevel getCardType() {
		return cardType;
	}

	public int getSendFreq() {
		return sendFreq;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(CardLevel cardType) {
		this.cardType = cardType;
	}

	public void setSendFreq(int sendFreq) {
		this.sendFreq = sendFreq;
	}
}
