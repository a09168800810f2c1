/*
 * Kinds of user message, as names only with no extra data.
 */
package com.mimevel.model;

public enum UserMessageType {
    USERMESSAGE,
    USERMESSAGE_RECEIPT,
    USERMESSAGE_ADDRESS,// 发送位置
    USERMESSAGE_WEATHER,
    USERMESSAGE_RECEIPT_PT,
}
