/*
 * Delivery states of a message, each with a Chinese description.
 */
package com.mimevel.model;

public enum MessageStatus {

    SENDING("发送中"),//消息正在发送中
    LAUNCH("已发射"),
    REACH("已送达"),
    FAIL_TIMEOUT("已发送,未收到回执"),
    RECEIVE("收到")
    ;

    /**
     * Set only by the constructor; fromString never reads it.
     */
    private String text;
    
    MessageStatus(String text){
        this.text = text;
    }
    
    public static MessageStatus fromString(String text){
    	MessageStatus status = null;
        // Compares against constant names such as REACH, not the Chinese text; unknown text
        // returns null and null text throws NullPointerException.
        if(text.equals(MessageStatus.SENDING.toString()))
        	status = MessageStatus.SENDING;
        if(text.equals(MessageStatus.LAUNCH.toString()))
        	status = MessageStatus.LAUNCH;
        if(text.equals(MessageStatus.REACH.toString()))
        	status = MessageStatus.REACH;
        if(text.equals(MessageStatus.FAIL_TIMEOUT.toString()))
        	status = MessageStatus.FAIL_TIMEOUT;
        if(text.equals(MessageStatus.RECEIVE.toString()))
        	status = MessageStatus.RECEIVE;
        return status;
    }
}
