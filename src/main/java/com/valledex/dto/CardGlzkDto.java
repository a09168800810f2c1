/*
 * Serializable holder for a card number string and six int values, bs1 to bs6, each with its own
 * getter and setter. No method reads one value to work out another, and nothing bounds their
 * range, so any link between them is kept by the callers.
 */
package com.valledex.dto;

import java.io.Serializable;

public class CardGlzkDto implements Serializable {

	private String cardNumber;
	/**
	 * All six ints start at 0 and the card number starts null, so a new instance reads as zero
	 * everywhere until a setter runs.
	 */
	private int bs1 = 0;
	private int bs2 = 0;
	private int bs3 = 0;
	private int bs4 = 0;
	private int bs5 = 0;
	private int bs6 = 0;

	public int getBs1() {
		return bs1;
	}

	public int getBs2() {
		return bs2;
	}

	public int getBs3() {
		return bs3;
	}

	public int getBs4() {
		return bs4;
	}

	public int getBs5() {
		return bs5;
	}

	public int getBs6() {
		return bs6;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setBs1(int bs1) {
		this.bs1 = bs1;
	}

	public void setBs2(int bs2) {
		this.bs2 = bs2;
	}

	public void setBs3(int bs3) {
		this.bs3 = bs3;
	}

	public void setBs4(int bs4) {
		this.bs4 = bs4;
	}

	public void setBs5(int bs5) {
		this.bs5 = bs5;
	}

	public void setBs6(int bs6) {
		this.bs6 = bs6;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

}
