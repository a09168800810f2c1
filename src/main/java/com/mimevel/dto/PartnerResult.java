/*
 * Result wrapper for a list of PartnerDto. Its constructors set OK for a bare list, use the given
 * status with a list, or bracket-prefix the status onto a message.
 */
package com.mimevel.dto;

import java.util.List;

public class PartnerResult extends HandleResult {

    private List<PartnerDto> result;

    public PartnerResult(){

    }

    public PartnerResult(ResultStatus status, String message){
        if(status != null){
            // For FAILED and "x" this stores "[FAILED]x".
            setMessage("[" + status.toString() + "]" + message);
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    public PartnerResult(ResultStatus status, List<PartnerDto> partnerDtoList){
        this.result = partnerDtoList;
        setStatus(status);
    }

    public PartnerResult(List<PartnerDto> partnerDtoList){
        super.setStatus(ResultStatus.OK);
        this.result = partnerDtoList;
    }

    public List<PartnerDto> getResult() {
        return result;
    }

    public void setResult(List<PartnerDto> result) {
        this.result = result;
    }
}
