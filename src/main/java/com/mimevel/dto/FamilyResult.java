/*
 * Result wrapper carrying a list of FamilyDto. The list constructor sets OK, the status-and-list
 * constructor takes any status, and the message constructor prefixes the status in brackets.
 */
package com.mimevel.dto;

import java.util.List;

public class FamilyResult extends HandleResult {

    private List<FamilyDto> result;

    public FamilyResult(){

    }

    public FamilyResult(ResultStatus status, String message){
        if(status != null){
            setMessage("[" + status.toString() + "]" + message);
        }else{
            setMessage(message);
        }
        setStatus(status);
    }

    /**
     * Takes the given status as-is, so a null status replaces the OK default.
     */
    public FamilyResult(ResultStatus status, List<FamilyDto> userDtoList){
        this.result = userDtoList;
        setStatus(status);
    }

    public FamilyResult(List<FamilyDto> userDtoList){
        super.setStatus(ResultStatus.OK);
        this.result = userDtoList;
    }

    public List<FamilyDto> getResult() {
        return result;
    }

    public void setResult(List<FamilyDto> result) {
        this.result = result;
    }
}
