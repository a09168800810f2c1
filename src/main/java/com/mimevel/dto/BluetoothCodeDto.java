/*
 * Serializable bean pairing a bluetoothCode with the box serial number and card number it belongs
 * to. Its setters fill it and its getters read it back.
 */
package com.mimevel.dto;

import java.io.Serializable;

public class BluetoothCodeDto implements Serializable {

    private String bluetoothCode;
    private String boxSerialNumber;
    private String cardNumber;

    public String getBluetoothCode() {
        return bluetoothCode;
    }

    public String getBoxSerialNumber() {
        return boxSerialNumber;
    }

    public String getCardNumber(){
        return cardNumber;
    }

    public void setBluetoothCode(String bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    public void setBoxSerialNumber(String boxSerialNumber) {
        this.boxSerialNumber = boxSerialNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public String toString() {
        // Lists the fields in the order serial number, card number, code, which differs from the
        // declaration order.
        return "BluetoothCodeDto{" +
                "boxSerialNumber='" + boxSerialNumber + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", bluetoothCode='" + bluetoothCode + '\'' +
                '}';
    }
}
