/*
 * Bound Android service that holds one BLE GATT connection to a peripheral and passes its
 * characteristic values to the rest of the app as local broadcasts. A client binds to get the
 * LocalBinder, then calls connect with a device address. The GATT object, its characteristic list
 * and the adapter are shared fields that writeCharacteristic, readCharacteristic and closeGatt all
 * check. dispatchCharacteristic turns each known characteristic value into a broadcast intent and
 * can start more reads on the same service. Each GATT call is guarded so that on API 31 and above
 * it runs only when BLUETOOTH_CONNECT is granted.
 */
package com.peltetix.android.easy_cool.Bluetooth;

import app.glue.ConnectTimeoutTask;
import app.glue.LeGattCallback;
import app.glue.LocalBinder;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.PermissionChecker;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BluetoothLeService extends Service{

    /**
     * These UUIDs are looked up on the peripheral; dispatchCharacteristic sends JSON, notify and
     * password values down different paths.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("000000FF-0000-1000-8000-00805F9B34FB");
    public static final UUID JSON_CHARACTERISTIC_UUID = UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000EE01-0000-1000-8000-00805F9B34FB");
    public static final UUID PASSWORD_CHARACTERISTIC_UUID = UUID.fromString("0000DD01-0000-1000-8000-00805F9B34FB");
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public String deviceAddress;
    public BluetoothGatt bluetoothGatt;
    /**
     * Raw list of discovered characteristics, filled outside this file; while it is null,
     * readCharacteristic does nothing.
     */
    public List gattCharacteristics;
    /**
     * Tracks whether a client is bound (set in onBind, cleared in onUnbind), not whether the GATT
     * link is up.
     */
    public boolean connected = false;
    /**
     * When true, the next password value triggers one more read of the password characteristic,
     * and then the flag is cleared.
     */
    public Boolean awaitingPassword = false;
    public BluetoothLeService instance;
    public final Handler handler = new Handler();
    public final LocalBinder binder;
    public final LeGattCallback gattCallback;
    public final ConnectTimeoutTask connectTimeoutTask;

    public final void closeGatt() {
        // Below API 31 the ternary yields 0, which equals PERMISSION_GRANTED, so the check passes;
        // from 31 on, the runtime BLUETOOTH_CONNECT grant decides.
        if (this.bluetoothGatt != null && ((Build.VERSION.SDK_INT >= 31) ? PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") : 0) == 0) {
            this.bluetoothGatt.close();
            // Clearing the reference makes connect open a fresh connection instead of reusing a
            // closed one, and makes writeCharacteristic return early.
            this.bluetoothGatt = null;
        }
    }

    /**
     * Each helper gets this service in its constructor, so the binder, the GATT callback and the
     * timeout task all refer back to the same instance.
     */
    public BluetoothLeService() {
        this.binder = new LocalBinder(this);
        this.gattCallback = new LeGattCallback(this);
        this.connectTimeoutTask = new ConnectTimeoutTask(0,this);
    }

    public final void writeCharacteristic(byte[] buffer) {
        // With no adapter or GATT the buffer is dropped. initialize only refreshes the adapter and
        // does not connect, so the caller must write again after connect.
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            initialize();
            Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGattService bluetoothGattService = this.bluetoothGatt.getService(SERVICE_UUID);
        if (bluetoothGattService == null) {
            Log.w("BluetoothLeService", "BT service is null");
            return;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
        // The payload is written to the notify characteristic; the read that follows fetches the
        // JSON characteristic.
        bluetoothGattCharacteristic.setValue(buffer);

        if (((Build.VERSION.SDK_INT >= 31) ? PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") : 0) == 0) {
            this.bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            // A read of the JSON characteristic is queued right after the write, so the device's
            // reply can be read back.
            readCharacteristic(JSON_CHARACTERISTIC_UUID);
        }
    }

    /**
     * Records this as the instance and fetches the adapter again from the manager set in onCreate;
     * before onCreate the manager is null and nothing changes.
     */
    public final void initialize() {
        instance = this;
        try {
            if (this.bluetoothManager != null)
                this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        } catch (Exception e) {
            Log.e("BluetoothLeService", "Should never get here");
        }
    }

    /**
     * Routes one characteristic value by UUID. JSON and password values are decoded as UTF-8 and
     * broadcast under an action and extra of the same name. Notify values are either broadcast or
     * answered with a JSON read. Other UUIDs only have their bytes formatted.
     */
    public static void dispatchCharacteristic(BluetoothLeService service, BluetoothGattCharacteristic characteristic) {
        byte[] replyBuff;
        if (characteristic.getUuid().equals(JSON_CHARACTERISTIC_UUID)) {
            replyBuff = characteristic.getValue();
            Intent intent = new Intent("RECEIVED_JSON_MESSAGE");

            // You can also include some extra data.
            intent.putExtra("RECEIVED_JSON_MESSAGE", new String(replyBuff, StandardCharsets.UTF_8));
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
        } else if (characteristic.getUuid().equals(PASSWORD_CHARACTERISTIC_UUID)) {
            replyBuff = characteristic.getValue();
            String pw = new String(replyBuff, StandardCharsets.UTF_8);
            Intent intent = new Intent("BT_PASSWORD_RESPONSE");

            // You can also include some extra data.
            intent.putExtra("BT_PASSWORD_RESPONSE", pw);

            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            // After the broadcast, a pending password wait issues a second password read and
            // clears the flag, so the read repeats once each time the flag is set.
            if (service.awaitingPassword) {
                service.readCharacteristic(PASSWORD_CHARACTERISTIC_UUID);
                service.awaitingPassword = false;
            }
        } else if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
            replyBuff = characteristic.getValue();
            String notify = new String(replyBuff, StandardCharsets.UTF_8);

            // An empty notify value is ignored: it is neither broadcast nor followed by a read.
            if (!"".equals(notify)) {
                // Short NOTIFY_ messages are forwarded; anything else means a JSON reply is waiting
                if (notify.length() < 23 & notify.contains("NOTIFY_")) {
                    Intent intent = new Intent("BT_NOTIFICATION");
                    intent.putExtra("BT_NOTIFICATION", notify);
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                    Log.d("BluetoothLeService", "Notify RX");
                } else {
                    service.readCharacteristic(JSON_CHARACTERISTIC_UUID);
                }
            }
        } else {
            replyBuff = characteristic.getValue();
            if ((replyBuff != null) && (replyBuff.length > 0)) {
                Intent intent = new Intent("DUMMY");
                // Builds a hex dump with two uppercase digits and a space per byte; for example,
                // bytes 0x0A and 0xFF give "0A FF ".
                StringBuilder dummy = new StringBuilder(replyBuff.length);
                for (byte byteChar : replyBuff) {
                    dummy.append(String.format("%02X ", byteChar));
                }
                intent.putExtra("DUMMY", new String(replyBuff) + "\n" + dummy);
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The adapter is fetched here once; initialize fetches it again later if it was missed.
        this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (this.bluetoothManager != null) {
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
            return;
        }
        Log.e("BluetoothLeService", "Should never get here");
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding also calls initialize, so the instance field is set before any client call.
        this.connected = true;
        initialize();
        return this.binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        this.connected = false;
        // Unbinding releases the GATT connection, so a client that binds again must call connect
        // again.
        closeGatt();
        return super.onUnbind(intent);
    }

    @Override
    public final void onDestroy() {
        // Removes every notification this app has posted.
        NotificationManagerCompat.from(this).cancelAll();
        super.onDestroy();
    }

    public final void connect(String str) {
        if (this.instance == null)
            this.instance = this;

        if (this.bluetoothAdapter == null || str == null) {
            initialize();
            Log.w("BluetoothLeService", "(connect) BluetoothAdapter not initialized or unspecified address.");
            return;
        }
        // If the address is the same and a GATT object exists, the code asks that object to
        // reconnect and stops if the call returns true; if the reconnect is refused, it goes on to
        // open a new connection.
        if (str != null && str != "" && str.equals(this.deviceAddress) && this.bluetoothGatt != null && ((Build.VERSION.SDK_INT >= 31) ? PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") : 0) == 0 && this.bluetoothGatt.connect()) {
            return;
        }
        BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(str);
        if (remoteDevice == null) {
            Log.w("BluetoothLeService", "Device not found.  Unable to connect.");
            return;
        }
        // Any previous GATT is closed first, so only one connection is held at a time.
        closeGatt();
        // With autoConnect set to false this is a direct connection attempt, and gattCallback
        // receives the connection and data events.
        this.bluetoothGatt = remoteDevice.connectGatt(this, false, this.gattCallback, 2);
        // connectTimeoutTask is posted to run after 4000 ms. deviceAddress is set afterwards, so a
        // later call with the same address can take the reuse path above.
        this.handler.postDelayed(this.connectTimeoutTask, 4000L);
        this.deviceAddress = str;
    }

    public final void disconnect() {
        if (this.bluetoothGatt != null && ((Build.VERSION.SDK_INT >= 31) ? PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") : 0) == 0) {
            this.bluetoothGatt.disconnect();
        }
    }

    /**
     * Finds characteristics with the given UUID in the discovered list and, for each match,
     * enables notifications on the notify characteristic and issues a read; each read completes
     * later through the callback passed to connectGatt.
     */
    public final void readCharacteristic(UUID paramUUID) {
        if (this.gattCharacteristics == null) {
            return;
        }
        Iterator<BluetoothGattCharacteristic> iterator = this.gattCharacteristics.iterator();
        while (iterator.hasNext()) {
            BluetoothGattCharacteristic bluetoothGattCharacteristic = iterator.next();
            if (bluetoothGattCharacteristic.getUuid().equals(paramUUID)) {

                if (this.bluetoothAdapter == null)
                    initialize();

                if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
                    Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
                    // continue, not return: a missing GATT skips this match, but the loop keeps
                    // scanning the list.
                    continue;
                }
                if (((Build.VERSION.SDK_INT >= 31) ? PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") : 0) == 0) {
                    // Notifications on the notify characteristic are turned on again before every
                    // read, so reading any UUID also keeps notify events coming.
                    for (int i = 0; i < this.gattCharacteristics.size(); i++) {
                        UUID uuid = ((BluetoothGattCharacteristic) this.gattCharacteristics.get(i)).getUuid();
                        if (NOTIFY_CHARACTERISTIC_UUID.equals(uuid))
                            this.bluetoothGatt.setCharacteristicNotification((BluetoothGattCharacteristic) this.gattCharacteristics.get(i), true);
                    }
                    this.bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
                }
            }
        }
    }
}
