/*
 * Base for the result wrappers. Status starts as OK and message as an empty string, so a wrapper
 * built with a no-arg constructor reports success until setStatus changes it.
 */
package com.mimevel.dto;

public abstract class HandleResult {

	private ResultStatus status = ResultStatus.OK;
	
	private String message = "";
	

	public String getMessage() {
		return message;
	}


	public ResultStatus getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}
}
