/*
 * Fetches the box's Bluetooth code on a worker thread, then on the main thread parses the JSON
 * reply with Gson, saves or updates the stored box record looked up by card number, and logs in to
 * the box with that code. A non-OK status only shows the server message as a toast, and a null
 * reply does nothing. Any exception while handling the reply goes to crash reporting instead of
 * propagating.
 */
package com.mimevel.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mimevel.MainApp;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.dao.BdBoxInfoDao;
import com.mimevel.dto.BluetoothCodeDto;
import com.mimevel.dto.BluetoothCodeResult;
import com.mimevel.dto.ResultStatus;
import com.mimevel.entity.BdBoxInfo;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 北斗盒子蓝牙密码
 */
class BluetoothCodeTask extends AsyncTask<Void, Void, String> {
    /**
     * Used only for its activity, as the toast context.
     */
    final HomeFragment home;

    BluetoothCodeTask(HomeFragment home) {
        this.home = home;
    }

    /**
     * 获取北斗盒子密码
     */
    @Override
    protected String doInBackground(Void... params) {
        // A null return makes onPostExecute skip all handling.
        return MainApp.getInstance().requestBluetoothCode();
    }

    @Override
    protected void onPostExecute(String content) {
        if (content != null) {
            try {
                BluetoothCodeResult result = new Gson().fromJson(content, BluetoothCodeResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    // 按卡号保存或更新北斗盒子信息
                    BluetoothCodeDto data = result.getResult();
                    BdBoxInfo bdBoxInfo = BdBoxInfoDao.getInstance().findByCardNumber(data.getCardNumber());
                    // No record for this card yet: create one keyed by the card number; otherwise
                    // only the serial and the code are overwritten.
                    if (bdBoxInfo == null) {
                        bdBoxInfo = new BdBoxInfo();
                        bdBoxInfo.setBdBoxId(data.getBoxSerialNumber());
                        bdBoxInfo.setBdBoxCardNumber(data.getCardNumber());
                        bdBoxInfo.setBdBoxPassword(data.getBluetoothCode());
                        BdBoxInfoDao.getInstance().save(bdBoxInfo);
                    } else {
                        bdBoxInfo.setBdBoxId(data.getBoxSerialNumber());
                        bdBoxInfo.setBdBoxPassword(data.getBluetoothCode());
                        BdBoxInfoDao.getInstance().update(bdBoxInfo);
                    }
                    // Reached from both branches, after the code has been stored.
                    MessageHandler.getInstance().loginBox(data.getBluetoothCode());
                } else {
                    Toast.makeText(home.getActivity(), result.getMessage(), Toast.LENGTH_SHORT)
                    .show();
                }
            } catch (Exception ex) {
                // Malformed JSON, a missing result body and storage errors all land here, so the
                // failure is reported and nothing else happens.
                CrashReport.postCatchedException(ex);
            }
        }
    }

}
