/*
 * Kinds of message content, looked up by their Chinese label.
 */
package com.mimevel.model;

public enum MessageType {
    MSG_SAFE("平安"),
    MSG_TASK("任务"),
    MSG_BD_CIPHER("北斗暗号"),
    MSG_LOCATION("位置"),
    MSG_SOS("求助"),
    MSG_RECEIVE_HZ("收到回执"),
    MSG_READ_HZ("阅读回执");

    private String label;

    MessageType(String label){
        this.label = label;
    }

    /**
     * Reverse lookup by label: the first constant whose label equals the argument is returned,
     * e.g. 位置 gives MSG_LOCATION; null or unknown labels return null.
     */
    public static MessageType fromLabel(String label){
        MessageType messageType = null;
        if (label != null) {
            if (label.equals(MSG_SAFE.getLabel()))
                messageType = MSG_SAFE;
            else if (label.equals(MSG_TASK.getLabel()))
                messageType = MSG_TASK;
            else if (label.equals(MSG_BD_CIPHER.getLabel()))
                messageType = MSG_BD_CIPHER;
            else if (label.equals(MSG_LOCATION.getLabel()))
                messageType = MSG_LOCATION;
            else if (label.equals(MSG_SOS.getLabel()))
                messageType = MSG_SOS;
            else if (label.equals(MSG_RECEIVE_HZ.getLabel()))
                messageType = MSG_RECEIVE_HZ;
            else if (label.equals(MSG_READ_HZ.getLabel()))
                messageType = MSG_READ_HZ;
        }
        return messageType;
    }


    /**
     * This is also the text that fromLabel matches, so changing a label changes which input
     * parses.
     */
    public String getLabel(){
        return this.label;
    }

}
