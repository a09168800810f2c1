/*
 * Serializable status snapshot for one card, with the same card number, check flags, IC type,
 * silent and restrain switches, kWh reading, nested CardGlzkDto and PowerStatus as CardZdxxDto. In
 * place of the two open/closed flags it carries an int freq and a String maxMessageLength. The
 * eighteen-argument constructor is its only constructor, so each instance starts fully populated,
 * and the setters then replace single fields. No method here reads one field to derive or check
 * another.
 */
package com.valledex.dto;

import com.valledex.enums.PowerStatus;

import java.io.Serializable;

public class CardZdxxDto2 implements Serializable {

	private String cardNumber;
	private boolean icCardClStatusNormal;// IC卡座

	private boolean idNumberStatusNormal;// 卡号

	private boolean crcStatusNormal;// CRC

	private boolean serialNumberStatusNormal;// 序列号

	/**
	 * Any int is accepted; no codes are defined or validated here.
	 */
	private int icType;// IC型号

	private boolean icCardDataStatusNormal;// IC数据

	private boolean icCardStatusNormal;// IC状态

	private boolean antStatusNormal;// [天线]

	private boolean channelStatuNormal;// [通道]

	private boolean msiStatusNormal;// [MSI]

	private boolean silent;

	private boolean restrain;// [限制]

	private int kWh;// [KWh]

	/**
	 * Stored by reference, so the object passed in is shared with the caller rather than copied.
	 */
	private CardGlzkDto cardGlzkDto;

	private PowerStatus powerStatusType;

	/**
	 * Defaults to 0 and has no -1 marker, unlike CardInfoDto's sendFreq. No range is enforced.
	 */
	private int freq;

	/**
	 * Kept as a String rather than a number, so a reader has to parse it. Null and non-numeric
	 * text are stored unchanged.
	 */
	private String maxMessageLength;

	/**
	 * Arguments are positional. Seven boolean flags run consecutively, from icCardDataStatusNormal
	 * to restrain, so swapping two of them still compiles. freq and maxMessageLength come last,
	 * matching the field order.
	 */
	public CardZdxxDto2(String cardNumber, boolean icCardClStatusNormal, boolean idNumberStatusNormal,
			boolean crcStatusNormal, boolean serialNumberStatusNormal, int icType, boolean icCardDataStatusNormal,
			boolean icCardStatusNormal, boolean antStatusNormal, boolean channelStatuNormal, boolean msiStatusNormal,
			boolean silent, boolean restrain, int kWh, CardGlzkDto cardGlzkDto, PowerStatus powerStatusType, int freq,
			String maxMessageLength) {
		// Explicit call to Object's constructor. It adds nothing beyond the implicit call.
		super();
		this.cardNumber = cardNumber;
		this.icCardClStatusNormal = icCardClStatusNormal;
		this.idNumberStatusNormal = idNumberStatusNormal;
		this.crcStatusNormal = crcStatusNormal;
		this.serialNumberStatusNormal = serialNumberStatusNormal;
		this.icType = icType;
		this.icCardDataStatusNormal = icCardDataStatusNormal;
		this.icCardStatusNormal = icCardStatusNormal;
		this.antStatusNormal = antStatusNormal;
		this.channelStatuNormal = channelStatuNormal;
		this.msiStatusNormal = msiStatusNormal;
		this.silent = silent;
		this.restrain = restrain;
		this.kWh = kWh;
		this.cardGlzkDto = cardGlzkDto;
		this.powerStatusType = powerStatusType;
		this.freq = freq;
		this.maxMessageLength = maxMessageLength;
	}

	public CardGlzkDto getCardGlzkDto() {
		return cardGlzkDto;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public int getFreq() {
		return freq;
	}

	public int getIcType() {
		return icType;
	}

	public String getMaxMessageLength() {
		return maxMessageLength;
	}

	public PowerStatus getPowerStatusType() {
		return powerStatusType;
	}

	/**
	 * @return the kWh
	 */
	public int getkWh() {
		// The lower-case k after get makes JavaBeans introspection name this property kWh,
		// matching setkWh.
		return kWh;
	}

	public boolean isAntStatusNormal() {
		return antStatusNormal;
	}

	public boolean isChannelStatuNormal() {
		return channelStatuNormal;
	}

	public boolean isCrcStatusNormal() {
		return crcStatusNormal;
	}

	public boolean isIcCardClStatusNormal() {
		return icCardClStatusNormal;
	}

	public boolean isIcCardDataStatusNormal() {
		return icCardDataStatusNormal;
	}

	public boolean isIcCardStatusNormal() {
		return icCardStatusNormal;
	}

	public boolean isIdNumberStatusNormal() {
		return idNumberStatusNormal;
	}

	public boolean isMsiStatusNormal() {
		return msiStatusNormal;
	}

	public boolean isRestrain() {
		return restrain;
	}

	public boolean isSerialNumberStatusNormal() {
		return serialNumberStatusNormal;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setAntStatusNormal(boolean antStatusNormal) {
		this.antStatusNormal = antStatusNormal;
	}

	public void setCardGlzkDto(CardGlzkDto cardGlzkDto) {
		this.cardGlzkDto = cardGlzkDto;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setChannelStatuNormal(boolean channelStatuNormal) {
		this.channelStatuNormal = channelStatuNormal;
	}

	public void setCrcStatusNormal(boolean crcStatusNormal) {
		this.crcStatusNormal = crcStatusNormal;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public void setIcCardClStatusNormal(boolean icCardClStatusNormal) {
		this.icCardClStatusNormal = icCardClStatusNormal;
	}

	public void setIcCardDataStatusNormal(boolean icCardDataStatusNormal) {
		this.icCardDataStatusNormal = icCardDataStatusNormal;
	}

	public void setIcCardStatusNormal(boolean icCardStatusNormal) {
		this.icCardStatusNormal = icCardStatusNormal;
	}

	public void setIcType(int icType) {
		this.icType = icType;
	}

	public void setIdNumberStatusNormal(boolean idNumberStatusNormal) {
		this.idNumberStatusNormal = idNumberStatusNormal;
	}

	/**
	 * @param maxMessageLength the maxMessageLength to set
	 */
	public void setMaxMessageLength(String maxMessageLength) {
		// Stores the string as given. Nothing in this class compares any message length against
		// it.
		this.maxMessageLength = maxMessageLength;
	}

	public void setMsiStatusNormal(boolean msiStatusNormal) {
		this.msiStatusNormal = msiStatusNormal;
	}

	public void setPowerStatusType(PowerStatus powerStatusType) {
		// Accepts null. No method here looks at the power status, so it is passed through
		// unchanged.
		this.powerStatusType = powerStatusType;
	}

	public void setRestrain(boolean restrain) {
		this.restrain = restrain;
	}

	public void setSerialNumberStatusNormal(boolean serialNumberStatusNormal) {
		this.serialNumberStatusNormal = serialNumberStatusNormal;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * @param kWh the kWh to set
	 */
	public void setkWh(int kWh) {
		// Any int, including negative values, is stored without checks.
		this.kWh = kWh;
	}

}
