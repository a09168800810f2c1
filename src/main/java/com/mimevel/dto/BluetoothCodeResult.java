/*
 * Result wrapper holding a BluetoothCodeDto. The message constructor prefixes the message with the
 * status in brackets, such as "[FAILED]msg", and leaves the result null.
 */
package com.mimevel.dto;

public class BluetoothCodeResult extends HandleResult {
    private BluetoothCodeDto result;

    public BluetoothCodeResult(){

    }

    public BluetoothCodeResult(ResultStatus resultStatus, String message) {
        if(resultStatus != null){
            setMessage("[" + resultStatus.toString() + "]" + message);
        }else{
            setMessage(message);
        }
        setStatus(resultStatus);
    }

    public BluetoothCodeDto getResult() {
        return result;
    }

    public void setResult(BluetoothCodeDto result) {
        this.result = result;
    }
}
