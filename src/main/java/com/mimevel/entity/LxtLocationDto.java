/*
 * A bean of five position values with plain getters and setters, and no checks on range or units.
 * Every field is a primitive, so an unset value reads as 0 rather than null, and a position that
 * was never filled in looks like one at longitude 0, latitude 0.
 */
package com.mimevel.entity;

import java.io.Serializable;

/**
 * Position carried in a chat message (ChatInfo.lxtLocationDto); the field names are its JSON keys.
 */
public class LxtLocationDto implements Serializable {
    private double longitude;
    private double latitude;
    private double altitude;
    /**
     * Speed and direction are float, while the three coordinates are double.
     */
    private float speed;
    private float direction;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
