/*
 * Serializable record of one message between two card numbers: a long id, a boxed msgId, the
 * sender and receiver numbers, the text content and a creation time. Instances are built with the
 * no-argument constructor and then filled field by field through the setters. toString prints
 * every field in one line.
 */
package com.valledex.dto;

import java.io.Serializable;
import java.util.Calendar;

public class CardMessageDto implements Serializable {

	/**
	 * Fixed serialization version, so streams written by one build of this class match another as
	 * long as its field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * Boxed Integer, so unlike the primitive id it can stay null, in which case toString prints
	 * msgId=null.
	 */
	private Integer msgId;

	private String fromCardNumber;

	private String toCardNumber;

	private String content;

	/**
	 * Set to the current time in the default time zone and locale when the object is created. The
	 * getter returns this same mutable Calendar, not a copy, so changes made through it alter this
	 * object.
	 */
	private Calendar createdTime = Calendar.getInstance();

	public CardMessageDto() {
	}

	public String getContent() {
		return content;
	}

	public Calendar getCreatedTime() {
		return createdTime;
	}

	public String getFromCardNumber() {
		return fromCardNumber;
	}

	public long getId() {
		return id;
	}

	public Integer getMsgId() {
		return msgId;
	}

	public String getToCardNumber() {
		return toCardNumber;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedTime(Calendar createdTime) {
		this.createdTime = createdTime;
	}

	public void setFromCardNumber(String fromCardNumber) {
		this.fromCardNumber = fromCardNumber;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgId(Integer msgId) {
		this.msgId = msgId;
	}

	public void setToCardNumber(String toCardNumber) {
		this.toCardNumber = toCardNumber;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes. createdTime goes through Calendar's own
		// toString, which lists its internal fields rather than a formatted date.
		return "CardMessageDto{" + "id=" + id + ", msgId=" + msgId + ", fromCardNumber='" + fromCardNumber + '\''
				+ ", toCardNumber='" + toCardNumber + '\'' + ", content='" + content + '\'' + ", createdTime="
				+ createdTime + '}';
	}
}
