/*
 * Pairs a BdCipherInfo entity with a HandleResult status and message; the payload is the entity
 * type, not the BdCipherDto declared beside it.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;
import com.mimevel.entity.BdCipherInfo;

public class BdCipherResult extends HandleResult  {

    private BdCipherInfo result;

    public BdCipherResult(){}


    /**
     * With a null status the message is stored as given, and setStatus still receives null.
     */
    public BdCipherResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public BdCipherInfo getResult() {
        return result;
    }

    public void setResult(BdCipherInfo result) {
        this.result = result;
    }
}
