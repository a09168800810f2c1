/*
 * Serializable status snapshot for one card. It holds a card number, a group of boolean flags that
 * each mark whether one check reads as normal, an int IC type code, silent and restrain switches,
 * an int kWh reading, a nested CardGlzkDto, a PowerStatus, and two open/closed flags. The
 * eighteen-argument constructor is the only constructor, so every instance starts fully populated,
 * and the setters then change single fields afterwards. No method derives one field from another,
 * so the caller that builds the object is responsible for keeping the flags consistent.
 */
package com.valledex.dto;

import com.valledex.enums.PowerStatus;

import java.io.Serializable;

public class CardZdxxDto implements Serializable {

	private String cardNumber;
	private boolean icCardClStatusNormal;// IC卡座

	private boolean idNumberStatusNormal;// 卡号

	private boolean crcStatusNormal;// CRC

	private boolean serialNumberStatusNormal;// 序列号

	/**
	 * Plain int code. No values are defined or checked here, so any int is accepted.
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
	 * Holds whatever reference the constructor or setter received, which may be null.
	 */
	private CardGlzkDto cardGlzkDto;

	private PowerStatus powerStatusType;

	private boolean isBlueToothOpen;

	/**
	 * Arguments are positional, and thirteen of them are boolean, so swapping two flags still
	 * compiles. The order follows the field order, ending with isBlueToothOpen and then isRdOpen.
	 */
	public CardZdxxDto(String cardNumber, boolean icCardClStatusNormal, boolean idNumberStatusNormal,
			boolean crcStatusNormal, boolean serialNumberStatusNormal, int icType, boolean icCardDataStatusNormal,
			boolean icCardStatusNormal, boolean antStatusNormal, boolean channelStatuNormal, boolean msiStatusNormal,
			boolean silent, boolean restrain, int kWh, CardGlzkDto cardGlzkDto, PowerStatus powerStatusType,
			boolean isBlueToothOpen, boolean isRdOpen) {
		// Explicit call to Object's constructor. It does nothing beyond the implicit call.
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
		// Stores the caller's reference as is, so later changes made through that CardGlzkDto also
		// show up here.
		this.cardGlzkDto = cardGlzkDto;
		this.powerStatusType = powerStatusType;
		this.isBlueToothOpen = isBlueToothOpen;
		this.isRdOpen = isRdOpen;
	}

	/**
	 * Declared below the constructor, but Java gives fields their defaults before any constructor
	 * body runs, so its position does not matter. The constructor sets it from its last argument.
	 */
	private boolean isRdOpen;

	public PowerStatus getPowerStatusType() {
		return powerStatusType;
	}

	public void setPowerStatusType(PowerStatus powerStatusType) {
		this.powerStatusType = powerStatusType;
	}

	public CardGlzkDto getCardGlzkDto() {
		return cardGlzkDto;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public int getIcType() {
		return icType;
	}

	/**
	 * @return the kWh
	 */
	public int getkWh() {
		// Because the lower-case k follows get, JavaBeans introspection derives the property name
		// kWh from this getter and setkWh.
		return kWh;
	}

	public boolean isAntStatusNormal() {
		return antStatusNormal;
	}

	/**
	 * The field already starts with is, so the getter keeps the name isBlueToothOpen. Paired with
	 * setBlueToothOpen, this gives a bean property named blueToothOpen.
	 */
	public boolean isBlueToothOpen() {
		return isBlueToothOpen;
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

	/**
	 * Same naming as isBlueToothOpen: paired with setRdOpen, this gives a bean property named
	 * rdOpen.
	 */
	public boolean isRdOpen() {
		return isRdOpen;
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

	/**
	 * The parameter shadows the field of the same name, so the assignment must go through this.
	 */
	public void setBlueToothOpen(boolean isBlueToothOpen) {
		this.isBlueToothOpen = isBlueToothOpen;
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

	public void setMsiStatusNormal(boolean msiStatusNormal) {
		this.msiStatusNormal = msiStatusNormal;
	}

	public void setRdOpen(boolean isRdOpen) {
		this.isRdOpen = isRdOpen;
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
		this.kWh = kWh;
	}

}
