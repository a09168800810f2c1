/*
 * Serializable holder for a reported position: the sending card number, the arrival time, the
 * coordinates, the speed and the direction. Only the card number has a getter here; every other
 * field is written only through its setter.
 */
package com.valledex.dto;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A position the box reports (frame 2444575858): the card it came from, when it arrived, and
 * longitude, latitude and altitude, with speed and direction.
 */
public class CardLocationDto implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances compatible for as long as it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String fromCardNumber;

	private Calendar createdTime;

	/**
	 * The numeric fields are boxed Doubles, so an unknown value can stay null instead of becoming
	 * 0.
	 */
	private Double longitude;

	private Double latitude;

	private Double altitude;

	private Double speed;

	private Double direction;

	public String getFromCardNumber() {
		return fromCardNumber;
	}

	public void setFromCardNumber(String fromCardNumber) {
		this.fromCardNumber = fromCardNumber;
	}

	public void setCreatedTime(Calendar createdTime) {
		this.createdTime = createdTime;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public void setDirection(Double direction) {
		this.direction = direction;
	}
}
