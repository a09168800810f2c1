/*
 * Holds a list of Contact entities as the result of a HandleResult, and reaches the caller with
 * the status-prefixed message built in the two-argument constructor.
 */
package com.mimevel.dto.result;

import com.mimevel.dto.HandleResult;
import com.mimevel.dto.ResultStatus;
import com.mimevel.entity.Contact;

import java.util.List;

public class AllUserContactResult  extends HandleResult {

    /**
     * Stays null until setResult is called; the list is stored by reference, so later changes to
     * it show through here.
     */
    private List<Contact> result;

    public AllUserContactResult(){}


    public AllUserContactResult(ResultStatus status, String message){
        if(status!=null){
            setMessage("["+status.toString()+"]"+message); // 错误信息前面是状态码
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public List<Contact> getResult() {
        return result;
    }

    public void setResult(List<Contact> result) {
        this.result = result;
    }
}
