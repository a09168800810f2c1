/*
 * Holds one forecast day as nine strings that Gson fills from matching JSON keys. Numbers such as
 * temperatures arrive as text, so callers must parse them before comparing or doing arithmetic.
 * code_day, code_night and wind_direction_degree have setters but no getters, so toString is the
 * only code that reads them.
 */
package com.mimevel.dto.result;

import java.io.Serializable;

/**
 * One day of a forecast. The field names are the JSON keys Gson reads (date as yyyy-MM-dd,
 * temperatures in degrees, wind_scale as a level 0-12 until it is replaced by its description).
 */
public class WeatherDailyDto implements Serializable {

    private String date;
    private String code_day;
    private String text_day;
    private String code_night;
    private String text_night;
    private String high;
    private String low;
    private String wind_direction_degree;
    private String wind_scale;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCode_day(String code_day) {
        this.code_day = code_day;
    }

    public String getText_day() {
        return text_day;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public void setCode_night(String code_night) {
        this.code_night = code_night;
    }

    public String getText_night() {
        return text_night;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setWind_direction_degree(String wind_direction_degree) {
        this.wind_direction_degree = wind_direction_degree;
    }

    public String getWind_scale() {
        return wind_scale;
    }

    public void setWind_scale(String wind_scale) {
        // Replaces the stored value in place; once replaced, the level text is gone and toString
        // prints the new text instead.
        this.wind_scale = wind_scale;
    }

    @Override
    public String toString() {
        // Every field is printed in quotes, including the three without getters; a field that is
        // null prints as 'null'.
        return "WeatherDailyDto{" +
                "date='" + date + '\'' +
                ", code_day='" + code_day + '\'' +
                ", text_day='" + text_day + '\'' +
                ", code_night='" + code_night + '\'' +
                ", text_night='" + text_night + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", wind_direction_degree='" + wind_direction_degree + '\'' +
                ", wind_scale='" + wind_scale + '\'' +
                '}';
    }
}
