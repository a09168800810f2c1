/*
 * Holds a latitude and longitude pair as doubles and prints it as lat,lon text.
 */
package com.mimevel.entity;

public class Gps{
    /**
     * 纬度
     */
    private double wgLat;
    /**
     * 经度
     */
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.setWgLat(wgLat);
        this.setWgLon(wgLon);
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    @Override
    public String toString() {
        // No space or rounding is applied: new Gps(39.9, 116.4) prints 39.9,116.4.
        return wgLat + "," + wgLon;
    }
}
