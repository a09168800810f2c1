/*
 * Background thread that sends signal queries to the box until AppState.connectState is no longer
 * 0, then logs into the box once. It uses the password saved for AppState.boxSerialNumber, or the
 * default login when no record exists for that serial number.
 */
package com.mimevel;

import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.dao.BdBoxInfoDao;
import com.mimevel.entity.BdBoxInfo;

class BoxLoginThread extends Thread {
    final MainApp app;

    BoxLoginThread(MainApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        // Each pass sends one query and then waits about 1.5 seconds in total; the only exit is
        // another thread changing connectState.
        while (AppState.connectState == 0) {
            MessageHandler.getInstance().sendSignalQuery();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 如果数据库中没有本地数据则发送默认登陆指令，否则使用保存的password登陆
        BdBoxInfo boxInfo = BdBoxInfoDao.getInstance().findByBoxId(AppState.boxSerialNumber);
        if (boxInfo != null) {
            MessageHandler.getInstance().loginBox(boxInfo.getBdBoxPassword());
        } else {
            MessageHandler.getInstance().loginDefault();
        }
    }
}
