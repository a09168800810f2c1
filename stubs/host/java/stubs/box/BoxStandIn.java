// A plain stand-in for the box device (the Bluetooth LE satellite-messaging box), for Robolectric
// tests. It hangs a BoxDevice behind Robolectric's Bluetooth shadows: a LE scan finds it under its
// name, the app's connectGatt reaches it, the app's characteristic writes arrive at it and its
// answers come back as notifications on the app's BluetoothGattCallback. Test code only.
package stubs.box;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * In a Robolectric test: {@code BoxStandIn box = BoxStandIn.install("123456");} then let the app
 * scan and connect. {@link #device} holds the box's state and every frame it got,
 * {@code box.device.platform} the satellite side. Call {@link #close()} when the test ends.
 */
public final class BoxStandIn implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Latency of link events, as a radio would have. */
    static final long RADIO_MS = 50;

    public final BoxDevice device;
    public final BluetoothDevice bluetoothDevice;
    private final Application application = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "box-radio");
        thread.setDaemon(true);
        return thread;
    });
    private final byte[] advertisement;
    private volatile Link link;

    private BoxStandIn(String name) {
        device = new BoxDevice(name);
        adapter = application.getSystemService(BluetoothManager.class).getAdapter();
        int hash = name.hashCode();
        bluetoothDevice = adapter.getRemoteDevice(String.format("C8:FD:19:%02X:%02X:%02X",
                (hash >> 16) & 0xFF, (hash >> 8) & 0xFF, hash & 0xFF));
        ShadowBluetoothDevice shadow = Shadow.extract(bluetoothDevice);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this);
        // Flags, complete 16-bit service list (FFE0), complete local name.
        byte[] nameBytes = name.getBytes();
        advertisement = BoxDevice.concat(new byte[]{2, 1, 6, 3, 3, (byte) 0xE0, (byte) 0xFF},
                new byte[]{(byte) (nameBytes.length + 1), 9}, nameBytes);
        radio.scheduleWithFixedDelay(this::advertise, 0, 300, TimeUnit.MILLISECONDS);
    }

    /** Puts a box with this advertised name (the app lists only 6 digits) in range. */
    public static BoxStandIn install(String name) {
        return new BoxStandIn(name);
    }

    public String address() { return bluetoothDevice.getAddress(); }

    /** True while the app holds a GATT link to the box. */
    public boolean isConnected() { return link != null; }

    /** Frames the app wrote, as upper-case hex. */
    public List<String> received() { return device.received; }

    /** Waits, running the main looper, for a frame with this header; returns the latest, or null. */
    public String awaitFrame(String header, long timeoutMs) {
        waitFor(() -> lastFrame(header) != null, timeoutMs);
        return lastFrame(header);
    }

    private String lastFrame(String header) {
        List<String> frames = new ArrayList<>(device.received);
        Collections.reverse(frames);
        for (String frame : frames) if (frame.startsWith(header)) return frame;
        return null;
    }

    /** A short message from the satellite side to the box; false if nothing could hear it. */
    public boolean pushMessage(String fromPhone, String toPhone, String text) {
        return push(device.platform.userMessage(fromPhone, toPhone, text, new byte[0]));
    }

    /** A platform notice that asks for a receipt. */
    public boolean pushNotice(String text) {
        return push(device.platform.notice(text));
    }

    private boolean push(byte[] payload) {
        Link current = link;
        return current != null && !device.isSilent() && current.notify(Collections.singletonList(device.message(payload)));
    }

    /** The box stops answering (the link stays up); false makes it answer again. */
    public void setSilent(boolean silent) { device.setSilent(silent); }

    /** The box drops the link, as when it goes out of range or powers off. */
    public void dropLink() {
        Link current = link;
        if (current != null) radio.execute(() -> current.shadow.notifyDisconnection(address()));
    }

    /** Stops the radio and advertising: the box is out of range from then on. */
    public void close() {
        radio.shutdownNow();
        // Clearing the link here never tells the app's callback that the link is down. On a real
        // stack, a peer that goes out of range ends in a disconnected state change once the link
        // supervision timeout runs out.
        link = null;
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * While Bluetooth is on, a LE scan runs and no link is up, the scan callbacks hear the box, on
     * the main thread.
     */
    private void advertise() {
        if (RuntimeEnvironment.getApplication() != application) {
            close();
            return;
        }
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        if (link != null || !adapter.isEnabled() || shadow.getLeScanCallbacks().isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadow.getLeScanCallbacks())) {
                // Every scan result reports a fixed signal strength of -60, whereas a real LE scan
                // reports the strength it measured for each advertisement.
                callback.onLeScan(bluetoothDevice, -60, advertisement);
            }
        });
    }

    /**
     * The app called connectGatt: with Bluetooth on, the link comes up once that call returned. A
     * closed box is out of range: nothing answers.
     */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!adapter.isEnabled() || radio.isShutdown()) return;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        Link next = new Link(gatt, shadow, shadow.getGattCallback());
        shadow.setGattCallback(next);
        shadow.addDiscoverableService(next.service);
        shadow.allowCharacteristicNotification(next.characteristic);
        Thread caller = Thread.currentThread();
        radio.schedule(() -> {
            if (caller != Looper.getMainLooper().getThread()) {
                try {
                    caller.join(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!shadow.isClosed()) shadow.notifyConnection(address());
        }, RADIO_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * One GATT link. The shadow calls this in place of the app's callback: it passes everything
     * on, takes the app's writes to the box, and sends the box's answers as notifications.
     */
    final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        private volatile boolean up;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }

        /**
         * Link changes reach the app later, from the radio, and not after the app closed the GATT
         * (the shadow reports a disconnect from inside disconnect(), where a real stack would not).
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                up = true;
                link = this;
            } else {
                if (!up) return;
                up = false;
                if (link == this) link = null;
                device.reset();
            }
            radio.schedule(() -> {
                if (!shadow.isClosed()) app.onConnectionStateChange(g, status, newState);
            }, RADIO_MS, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        /** A chunk the app wrote; the box answers whole frames at once, on the writer's thread. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            byte[] chunk = value == null ? new byte[0] : value.clone();
            app.onCharacteristicWrite(g, c, status);
            if (up && c.getUuid().equals(CHARACTERISTIC)) notify(device.onBytes(chunk));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        /**
         * Each frame goes in notifications of up to 20 bytes, the first starting the frame, as
         * the framework delivers them: value set on the characteristic, then the callback.
         */
        boolean notify(List<byte[]> frames) {
            synchronized (BoxStandIn.this) {
                for (byte[] frame : frames) {
                    for (int at = 0; at < frame.length; at += 20) {
                        if (!up || shadow.isClosed()) return false;
                        byte[] chunk = Arrays.copyOfRange(frame, at, Math.min(frame.length, at + 20));
                        characteristic.setValue(chunk);
                        // Notifications reach the app whether or not it wrote the client
                        // configuration descriptor. A real GATT server sends notifications only
                        // after the client has enabled them through that descriptor.
                        app.onCharacteristicChanged(gatt, characteristic, chunk);
                    }
                }
                return true;
            }
        }
    }
}
