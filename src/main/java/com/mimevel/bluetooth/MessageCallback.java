/*
 * Declares the listener that receives message and device events. These are saved and incoming
 * UserMessage objects, card feedback, card and terminal data as DTOs, SOS and report parameter
 * pairs, the Bluetooth name, an SOS timer signal, and box connect, disconnect and refused-login
 * notices.
 */
package com.mimevel.bluetooth;

import com.mimevel.entity.UserMessage;
import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;

public interface MessageCallback {
    void onMessageSaved(UserMessage msg);
    void onUserMessage(UserMessage msg);
    void onCardFeedback(CardFkxxDto dto);

    void onCardInfo(CardInfoDto msg);
    void onSosTimer();
    void onTerminalInfo2(CardZdxxDto2 dto);
    void onTerminalInfo(CardZdxxDto dto);
    void onSosParams(String main,String sub);
    void onReportParams(String main,String sub);
    void onBluetoothName(String name);
    void onBoxConnected();
    void onLoginRefused();
    void onBoxDisconnected();
}
