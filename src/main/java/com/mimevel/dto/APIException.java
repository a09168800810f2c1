/*
 * Checked exception that carries a ResultStatus alongside its own message text. getMessage returns
 * the stored text because the constructor never passes it to the Exception superclass.
 */
package com.mimevel.dto;

public class APIException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message;
	private ResultStatus resultStatus;
    
    public APIException(ResultStatus resultStatus, String message) {
        this.message = message;
        this.resultStatus = resultStatus;
    }

    @Override
    public String getMessage() {
    	return message;
    }
    
    public ResultStatus getResultStatus(){
    	return resultStatus;
    }
    
}
