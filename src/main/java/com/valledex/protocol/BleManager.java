/*
 * Talks to the box over one BLE characteristic. connect runs ConnectThread, GattCallback reacts to
 * the link, and handleServices picks the ffe1 characteristic for both notifications and writes.
 * Incoming bytes become hex text in receiveBuffer, which parseReceived cuts into frames by a
 * 5-byte header and a 2-byte length. It checks each frame against its header, drops quick repeats
 * and posts the frame to the main looper. Outgoing data from sendBytes goes through WriteThread,
 * paced by the writing flag that onCharacteristicWrite clears. initBluetooth must run before
 * connect.
 */
package com.valledex.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimevel.MainApp;
import com.valledex.listener.CardListener;
import com.valledex.util.HexCodec;
import com.valledex.util.TimeUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.List;

/**
 * Inherits the connected and calendar fields and the reportError, handleReceived and
 * notifyConnected methods used here, and overrides its sendBytes and closeConnection.
 */
public class BleManager extends CardProtocolHandler {
    static final String TAG = BleManager.class.getSimpleName();
    /**
     * Static and not final, so one switch turns on the debug logging in GattCallback and
     * WriteThread for every manager.
     */
    static boolean DEBUG = true;
    /**
     * WriteThread sets this before each chunk; onCharacteristicWrite, or a write that throws,
     * clears it. WriteThread polls it to pace its chunks.
     */
    boolean writing = false;
    /**
     * The last frame posted and when it was posted; parseReceived drops a frame equal to this one
     * that arrives within 1000 ms.
     */
    private String lastFrame = "";
    private Calendar lastFrameTime = Calendar.getInstance();

    Context context;
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Replaced by each ConnectThread run and set to null by release; closeConnection disconnects
     * and closes it but leaves the field set.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Null until handleServices finds the ffe1 characteristic; writeBytes sends every chunk
     * through it.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * One callback per manager, handed to connectGatt by ConnectThread so every connection reports
     * back here.
     */
    final BluetoothGattCallback gattCallback = new GattCallback(this);

    public BleManager(Context context, CardListener listener) {
        super(listener);
        this.context = context;
    }

    /**
     * Hex text of received bytes not yet cut into frames, two characters per byte; it holds a
     * partial frame between notifications.
     */
    String receiveBuffer = "";

    /**
     * Synchronized because both the notification and the read callbacks feed it, so the appends
     * and frame cutting of one call don't interleave with another's.
     */
    synchronized void parseReceived(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        if (bytes == null || bytes.length == 0) return;
        String hex = HexCodec.bytesToHex(bytes);
        receiveBuffer += hex;
        // At least 7 bytes (14 hex chars) are needed before the header and length can be read.
        // Shorter input waits for the next notification. Each pass takes one whole frame, so every
        // complete frame a notification holds is delivered.
        while (receiveBuffer.length() >= 14) {
            // The first 5 bytes (10 hex chars) give the frame type, and chars 10 to 14 hold the
            // total frame length in bytes, header included.
            String headerType = receiveBuffer.substring(0, 10);
            int buffLength = Integer.valueOf(HexCodec.hexToDecimal(receiveBuffer.substring(10, 14)));
            try {
                // Each known header allows one fixed length, two values or a range; a length
                // outside it, or a header matching none, throws into the catch below.
                if (headerType.indexOf("2449435858") != -1) {
                    if (buffLength != 22) {
                        throw new Exception("收到的北斗卡信息长度字段不正确，正确值为22，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2442545858") != -1){
                    if (buffLength != 13) {
                        throw new Exception("收到的蓝牙信息长度字段不正确，正确值为13，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("245A585A54") != -1){
                    if (buffLength != 12) {
                        throw new Exception("收到的关机执行信息长度字段不正确，正确值为12，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("24464B5858") != -1){
                    if (buffLength != 16) {
                        throw new Exception("收到的反馈信息长度字段不正确，正确值为16，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("24474C5A4B") != -1){
                    if (buffLength != 17) {
                        throw new Exception("收到的功率状况信息长度字段不正确，正确值为17，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2444575858") != -1){
                    if (buffLength != 31) {
                        throw new Exception("收到的定位信息长度字段不正确，正确值为31，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2454585858") != -1){
                    if (buffLength > 230 || buffLength < 20) {
                        throw new Exception("收到的短报文信息长度字段不正确，范围应该是20~230，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2451445858") != -1){
                    if (buffLength != 12) {
                        throw new Exception("收到的启动SOS反馈长度字段不正确，正确值是12，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2449445858") != -1){
                    if (buffLength != 16) {
                        throw new Exception("收到的用户ID信息长度字段不正确，正确值是16，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("24484D5858") != -1){
                    if (buffLength != 16) {
                        throw new Exception("收到的SOS参数信息长度字段不正确，正确值是16，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2456455258") != -1){
                    if (buffLength < 11 || buffLength > 80) {
                        throw new Exception("收到的硬件版本参数信息长度字段不正确，范围应该是11~80，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("245A445858") != -1){
                    if (buffLength != 23 && buffLength != 25) {
                        throw new Exception("收到的终端信息长度字段不正确，正确值是23或25，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("24575A4353") != -1){
                    if (buffLength != 16) {
                        throw new Exception("收到的位置上报参数信息长度字段不正确，正确值是16，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("24444C5858") != -1){
                    if (buffLength != 13) {
                        throw new Exception("收到的登陆信息长度字段不正确，正确值是13，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("2443575858") != -1){
                    if (buffLength != 13) {
                        throw new Exception("收到的错误信息长度字段不正确，正确值是13，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("244A535858") != -1){
                    if (buffLength != 16) {
                        throw new Exception("收到的SOS计时信息长度字段不正确，正确值是16，当前为"+buffLength);
                    }
                }else if(headerType.indexOf("244C5A5858") != -1){
                    if (buffLength != 15) {
                        throw new Exception("收到的错误信息长度字段不正确，正确值是15，当前为"+buffLength);
                    }
                }else{
                    throw new Exception("收到未知类型的数");
                }
            }catch(Exception e){
                // On any rejected frame the whole buffer is reported and emptied, so receiving
                // resumes with the next notification, which must then begin on a header.
                reportError(receiveBuffer, e.getMessage());
                receiveBuffer = "";
                return;
            }
            // A frame is complete once the buffer holds buffLength bytes; for example, a length of 13
            // needs 26 hex chars. Anything beyond it stays buffered and is read by the next pass.
            if (buffLength <= receiveBuffer.length() / 2) {
                // The frame is cut from the front; for a length of 13 it takes chars 0 to 26 and
                // leaves the rest for the next pass.
                String currentFrame = receiveBuffer.substring(0, buffLength * 2);
                receiveBuffer = receiveBuffer.substring(buffLength * 2);
                long diff = TimeUtil.millisBetween(lastFrameTime, Calendar.getInstance());
                // A frame equal to the last one posted is dropped unless more than 1000 ms have
                // passed; a repeat after 400 ms is dropped, and one after 1200 ms is posted and
                // restarts the clock.
                if (!currentFrame.equals(lastFrame) || diff > 1000) {
                    lastFrameTime = Calendar.getInstance();
                    lastFrame = currentFrame;
                    // parseReceived runs inside the GATT callbacks, so each frame is posted to the
                    // main looper, where DataReadyTask hands it to handleReceived.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new DataReadyTask(this, currentFrame));
                }
            } else {
                return;
            }
        }
    }

    void handleServices(List<BluetoothGattService> gattServices) {
        if (gattServices != null) {
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    // get notification from the characteristic
                    final String uuidString = gattCharacteristic.getUuid().toString();
                    // Only this characteristic is used, both for notifications and as the write
                    // target; all other characteristics are skipped.
                    if (uuidString.equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                        setNotification(gattCharacteristic, true);
                        writeCharacteristic = gattCharacteristic;
                        // With connected set, WriteThread waits for write callbacks; the inherited
                        // calendar is stamped with the current time.
                        connected = true;
                        calendar = Calendar.getInstance();
						Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ServicesReadyTask(this));
                    }
                }
            }
        } else {
            // There is no service list, so the GATT is torn down and the box connection starts anew.
            closeConnection();
            connected = false;
            MainApp app = MainApp.getInstance();
            app.connectBox();
            System.out.println("discoverServices error");
        }
    }

    /**
     * Does nothing until initBluetooth has found the adapter and ConnectThread has opened a GATT;
     * only the local notification setting is changed here.
     */
    public void setNotification(BluetoothGattCharacteristic gattCharacteristic, boolean isEnabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.setCharacteristicNotification(gattCharacteristic, isEnabled);
    }

    /**
     * Returns at once; the connection is opened on a new thread, and its outcome arrives in
     * GattCallback.
     */
    public void connect(String macAddress) {
        new ConnectThread(this, macAddress).start();
    }

	/**
	 * Each call starts its own WriteThread; the threads lock on the WriteThread class, so the
	 * chunks of one frame are not mixed with another's.
	 */
	@Override
    protected synchronized void sendBytes(byte[] data) {
        new WriteThread(this, data).start();
    }

    /**
     * Caches the BluetoothManager but reads the adapter again on each call; false means the system
     * has no Bluetooth service or adapter.
     */
    public boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
		return bluetoothAdapter != null;
    }

    /**
     * Looks the adapter up first, so connect has it.
     */
    public boolean isBluetoothEnabled() {
        return initBluetooth() && bluetoothAdapter.isEnabled();
    }

    /**
     * Closes the GATT and drops it; this manager is not used again.
     */
    public void release() {
        closeConnection();
        connected = false;
        bluetoothGatt = null;
    }
	
	@Override
	public void closeConnection() {
        // Works on local copies of fields that ConnectThread and release reassign, so the null
        // check and the calls see the same objects.
        BluetoothAdapter adapter = bluetoothAdapter;
        BluetoothGatt gatt = bluetoothGatt;
        if (adapter != null && gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
                System.out.println("********** disconnect BluetoothGatt is close ************");
            } catch (Exception e) {
				e.printStackTrace();
            }
        }
	}

    public void writeBytes(byte[] data) {
        if (data == null) return;
        try {
            writeCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }catch(Exception e){
            // Any failure, such as no characteristic or no GATT yet, clears writing so WriteThread
            // does not wait for a callback, and is posted to Bugly as a caught exception.
            writing = false;
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

}
