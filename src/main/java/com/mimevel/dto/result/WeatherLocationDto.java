/*
 * Carries one name field with no getter or setter; toString wraps it in quotes and prints 'null'
 * when Gson found no name.
 */
package com.mimevel.dto.result;

import java.io.Serializable;

/**
 * The place a forecast (WeatherDto.location) is for. Only printed, never read.
 */
public class WeatherLocationDto implements Serializable {

    private String name;

    @Override
    public String toString() {
        return "WeatherLocationDto{name='" + name + "'}";
    }
}
