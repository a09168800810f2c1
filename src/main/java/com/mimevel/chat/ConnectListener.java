/*
 * Callback run on the connect thread after connect succeeds.
 */
package com.mimevel.chat;

/**
 * 连接回调
 */
public interface ConnectListener {
    void onConnected();
}
