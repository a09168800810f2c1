/*
 * Result wrapper holding a BoxDto. Its message constructor prefixes the status in brackets, and
 * with a null status it stores the message unchanged and sets status null.
 */
package com.mimevel.dto;

public class BoxResult extends HandleResult {

    private BoxDto result;

    public BoxResult(){
    }

    public BoxResult(ResultStatus resultStatus, String message){
        if(resultStatus != null){
            setMessage("[" + resultStatus.toString() + "]" + message);
        }else{
            setMessage(message);
        }
        setStatus(resultStatus);
    }

    public BoxDto getResult() {
        return result;
    }

    public void setResult(BoxDto result) {
        this.result = result;
    }
}
