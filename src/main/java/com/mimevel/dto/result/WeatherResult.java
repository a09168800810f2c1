/*
 * Result carrying one WeatherDto beside the HandleResult status and message; build it with a
 * status and text, then set the forecast with setResult.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;

/**
 * 天气结果类
 */
public class WeatherResult extends HandleResult {

    private WeatherDto result;

    /**
     * Sets nothing itself; status, message and result come only from the setters.
     */
    public WeatherResult(){}


    public WeatherResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public WeatherDto getResult() {
        return result;
    }

    public void setResult(WeatherDto result) {
        this.result = result;
    }
}
