/*
 * Status codes for results. Each constant carries a three-character code returned by getMsgCode.
 * exception(message) builds an APIException tagged with that constant, so callers can write throw
 * ResultStatus.FAILED.exception(text).
 */
package com.mimevel.dto;

public enum ResultStatus {
	
	OK("000"),
    NOT_EXIST("101"),
    ALREADY_EXIST("102"),
    UNSUPPORTED("103"),
    BAD_REQUEST("201"),
    AUTH_FAILURE("202"),
    NO_PERMISSION("203"),
    FAILED("204"),
    SYS_ERROR("301");

    private final String msgCode;

    private ResultStatus(String msgCode) {
        this.msgCode = msgCode;
    }

    public APIException exception(String message){
        return new APIException(this, message);
    }
    
    public String getMsgCode(){
        return msgCode;
    }
}
