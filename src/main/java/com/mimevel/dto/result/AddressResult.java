/*
 * Carries one AddressDto as its result next to the status and message kept by HandleResult;
 * callers build it empty or from a status and text, then attach the address through setResult.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;

public class AddressResult extends HandleResult {

    private AddressDto result;

    public AddressResult(){}


    /**
     * Example: a status printing as E with message busy gives [E]busy, with no space after the
     * bracket; a null message gives [E]null.
     */
    public AddressResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public AddressDto getResult() {
        return result;
    }

    public void setResult(AddressDto result) {
        this.result = result;
    }
}
