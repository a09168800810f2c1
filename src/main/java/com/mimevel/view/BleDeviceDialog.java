/*
 * Shows a scanning dialog that starts a Bluetooth LE scan as soon as it is built, lists found
 * devices as text rows, and stops the scan when cancelled. Scan results reach BleScanCallback,
 * which posts BleDeviceAddTask to fill devices and deviceAdapter together. A row tap goes to
 * BleDeviceClickListener, which reads devices at the tapped position, so the two lists must stay
 * aligned.
 */
package com.mimevel.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mimevel.MainApp;
import com.mimevel.R;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceDialog extends ProgressDialog implements View.OnClickListener {
    //列表数据
    ArrayAdapter<String> deviceAdapter;
    //列表选择的设备-发现的蓝牙设备集合
    List<BluetoothDevice> devices = new ArrayList<>();

    private View contentView;
    private ListView deviceListView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * One callback instance is kept so that stopLeScan in cancel receives the same object that
     * startLeScan registered.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);

    Activity activity;

    public BleDeviceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        //初始化交互view
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_blue_link_panel, null);
        contentView.findViewById(R.id.dialog_ble_link_button_cancle).setOnClickListener(this);
        //获取蓝牙适配器
        BluetoothManager manager = (BluetoothManager) MainApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        // 列表
        deviceListView = new ListView(contentView.getContext());
        deviceAdapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.listviewcell_for_blelink_popupwindow, new ArrayList<String>());
        deviceListView = (ListView) contentView.findViewById(R.id.dialog_ble_link_listview);
        deviceListView.setAdapter(deviceAdapter);

        // The scan begins here, during construction, not in show, so devices found before the
        // dialog is shown are already listed.
        startScan();
        //列表监听
        deviceListView.setOnItemClickListener(new BleDeviceClickListener(this));
        //外部点击响应
        setCanceledOnTouchOutside(false);
    }

    //搜索设备
    protected void startScan() {
        // Both lists are cleared together so that device positions keep matching adapter rows.
        devices.clear();
        deviceAdapter.clear();
        bluetoothAdapter.startLeScan(scanCallback);
    }

    //退出
    @Override
    public void cancel() {
        // Stops the scan started in startScan before closing. The cancel button and both paths of
        // BleDeviceClickListener close through this method.
        bluetoothAdapter.stopLeScan(scanCallback);
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ble_link_button_cancle:
                cancel();
                break;
            default:
                break;
        }
    }

    // 显示位置自适应
    @Override
    public void show() {
        super.show();
        // The custom layout is set after super.show, and the window is then widened to 90% of
        // screen width; for example, 1080 px gives 972 px.
        setContentView(contentView);
        Window dialogWindow = this.getWindow(); // 获取窗口对象
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取窗口参数
        params.width = (int) (activity.getResources()
                .getDisplayMetrics().widthPixels * 0.9); // 设置窗口宽度为屏幕90%
        dialogWindow.setAttributes(params);
    }
}
