package com.valledex.protocol;

import android.util.Log;

import com.valledex.util.TimeUtil;

/**
 * Sends data in 20-byte chunks and waits after each until manager.writing is cleared, or until the
 * manager is not connected, as no write callback then comes. For example, 45 bytes go as 20, 20 and 5.
 */
class WriteThread extends Thread {
    final byte[] data;
    final BleManager manager;

    WriteThread(BleManager manager, byte[] data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        // One frame at a time: chunks of two frames must not interleave on the characteristic.
        synchronized (WriteThread.class) {
            try {
                int dataPiece = 20;
                byte[] buffer = new byte[dataPiece];
                byte[] dataBytes = data;
                int i;
                // When the length is a multiple of 20, the tail write below sends an empty chunk.
                for (i = 0; i < dataBytes.length / dataPiece; i++) {
                    for (int j = 0; j < dataPiece; j++) {
                        buffer[j] = dataBytes[i * dataPiece + j];
                    }
                    manager.writing = true;
                    // buffer is reused for every full chunk, so each write must finish before it
                    // is refilled.
                    manager.writeBytes(buffer);
                    while (manager.writing && manager.connected) {
                        sleep(100L);
                    }
                }

                // 这里是循环之后剩余的不足20字节的数据
                buffer = new byte[dataBytes.length - i * dataPiece];
                for (int j = 0; j < buffer.length; j++) {
                    buffer[j] = dataBytes[i * dataPiece + j];
                }
                manager.writing = true;
                manager.writeBytes(buffer);
                while (manager.writing && manager.connected) {
                    sleep(100L);
                }
            } catch (Exception e) {
                // On failure the rest of the data is not sent. The error is only logged when DEBUG
                // is set.
                if (BleManager.DEBUG) {
                    Log.d(BleManager.TAG, "sendingException:" + TimeUtil.stackTraceToString(e));
                }
            }
        }
    }
}
