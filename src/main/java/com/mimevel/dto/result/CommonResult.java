/*
 * Result with a status and message and no payload field, so a caller learns only those two values.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;

/**
 * 通用结果类
 */
public class CommonResult extends HandleResult {

    public CommonResult(){}


    /**
     * Example: a status printing as E with message busy yields [E]busy.
     */
    public CommonResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }
}
