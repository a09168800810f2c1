/*
 * Result wrapper holding an AppConfigDto. The status comes from HandleResult, which defaults to
 * OK.
 */
package com.mimevel.dto;

public class AppconfigResult extends HandleResult {
	private AppConfigDto result;
	
	public AppconfigResult(){
		
	}
	
	public AppconfigResult(AppConfigDto result){
		super.setStatus(ResultStatus.OK);
		this.result = result;
	}
	
	public AppconfigResult(ResultStatus resultStatus, AppConfigDto result){
		this.result = result;
		super.setStatus(resultStatus);
	}

	/**
	 * With OK and "x" the message becomes "[OK]x". A null status leaves the message unprefixed and
	 * then sets the status itself to null, replacing the OK default.
	 */
	public AppconfigResult(ResultStatus resultStatus, String message) {
		if(resultStatus != null){
			setMessage("[" + resultStatus.toString() + "]" + message);
		}else{
			setMessage(message);
		}
		setStatus(resultStatus);
	}

	public AppConfigDto getResult() {
		return result;
	}

	public void setResult(AppConfigDto result) {
		this.result = result;
	}
}
