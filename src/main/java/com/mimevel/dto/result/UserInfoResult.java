/*
 * Bundles one UserInfoDto with the status and message a HandleResult keeps; the payload starts
 * null and is attached afterwards with setResult.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;

public class UserInfoResult extends HandleResult {

    private UserInfoDto result;

    public UserInfoResult(){}


    /**
     * A null message with a non-null status still yields text, of the form [status]null.
     */
    public UserInfoResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public UserInfoDto getResult() {
        return result;
    }

    public void setResult(UserInfoDto result) {
        this.result = result;
    }
}
