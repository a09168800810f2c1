/*
 * Keep-alive loop for the box link that runs while AppState.heartbeatRunning is set. Each round
 * asks for the device identity and card status until both are known, then sends a signal query or
 * a reset depending on connectState. After about three seconds it checks whether the link has gone
 * stale.
 */
package com.mimevel;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.mimevel.bluetooth.MessageHandler;
import com.valledex.util.TimeUtil;

import java.util.Calendar;

class HeartbeatThread extends Thread {
    final MainApp app;

    HeartbeatThread(MainApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        while (AppState.heartbeatRunning) {
            // bluetoothName and cardNumber stay null until the replies arrive, so these requests
            // repeat every round until then, each after a 500 ms pause.
            if (AppState.bluetoothName == null) {
                try {
                    sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageHandler.getInstance().sendIdentifyRequest();
            }
            if (AppState.cardNumber == null) {
                try {
                    sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageHandler.getInstance().sendStatusQuery();
            }
            Log.i("log", "进入北斗心跳检测");
            // connectState 1 sends a signal query and 2 sends a reset; any other value sends
            // neither this round.
            if (AppState.connectState == 1) {
                MessageHandler.getInstance().sendSignalQuery();
            } else if (AppState.connectState == 2) {
                MessageHandler.getInstance().sendReset();
            }
            try {
                sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The link counts as lost after more than 20 seconds without activity since
            // AppState.lastActiveTime, or when Bluetooth is off; the SDK is then released and the
            // card cleared before the loop ends.
            if (TimeUtil.secondsBetweenCalendars(AppState.lastActiveTime, Calendar.getInstance()) > 20
                    || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                MessageHandler.getInstance().releaseSdk();
                MessageHandler.getInstance().clearCard();
                break;
            }
        }
    }
}
