/*
 * Serializable holder that pairs a SendResult value with a free-text description. Both fields
 * start null and are read and written only through plain accessors.
 */
package com.valledex.dto;

import com.valledex.enums.SendResult;

import java.io.Serializable;

public class CardFkxxDto implements Serializable {

	private SendResult fkxxType;
	private String descrition;

	public String getDescrition() {
		return descrition;
	}

	public SendResult getFkxxType() {
		return fkxxType;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public void setFkxxType(SendResult fkxxType) {
		this.fkxxType = fkxxType;
	}

}
