/*
 * Serializable holder for one weather answer: a location, a list of daily forecasts and the last
 * update time as text, with plain accessors and a one-line toString.
 */
package com.mimevel.dto.result;

import java.io.Serializable;
import java.util.List;

public class WeatherDto implements Serializable {

    /**
     * 天气定位
     */
    private WeatherLocationDto location;
    /**
     * 未来的天气预测
     */
    private List<WeatherDailyDto> daily;

    // 更新时间
    private String lastUpdateStr;

    public List<WeatherDailyDto> getDaily() {
        return daily;
    }

    public String getLastUpdateStr() {
        return lastUpdateStr;
    }

    public WeatherLocationDto getLocation() {
        return location;
    }

    /**
     * The list is stored by reference and may be null; no copy or check is made.
     */
    public void setDaily(List<WeatherDailyDto> daily) {
        this.daily = daily;
    }

    public void setLastUpdateStr(String lastUpdateStr) {
        this.lastUpdateStr = lastUpdateStr;
    }

    public void setLocation(WeatherLocationDto location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // location is wrapped in quotes although it is an object, so its own toString supplies the
        // text inside; daily prints through List.toString, which calls each element's toString.
        return "WeatherDto{" +
                "location='" + location + '\'' +
                ", daily=" + daily +
                ", lastUpdateStr='" + lastUpdateStr + '\'' +
                '}';
    }
}
