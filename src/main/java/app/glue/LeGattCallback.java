/*
 * Handles GATT events for the BluetoothLeService it holds. A connection sends a local broadcast
 * and starts service discovery. Successful discovery stores the matching service's
 * characteristics, enables notifications on the notify characteristic and writes the stored
 * password to the password characteristic. After that, every successful read or write and every
 * change notification is handed to BluetoothLeService.dispatchCharacteristic. The callback reads
 * and writes the service's bluetoothGatt, gattCharacteristics and awaitingPassword fields, so
 * discovery results depend on the connect step having run on that same gatt.
 */
package app.glue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;

import java.util.List;

public final class LeGattCallback extends BluetoothGattCallback {
   public final BluetoothLeService service;

   public LeGattCallback(BluetoothLeService s) {
      this.service = s;
   }

   /**
    * newState 2 and 0 are BluetoothProfile's STATE_CONNECTED and STATE_DISCONNECTED; the
    * transitional states 1 and 3 match neither branch and do nothing.
    */
   public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      if (newState == 2) {
         Intent intentAction = new Intent("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
         LocalBroadcastManager.getInstance(this.service.instance).sendBroadcast(intentAction);

         // From API 31 on, discovery needs the BLUETOOTH_CONNECT runtime permission; without it
         // the connected broadcast still goes out but this callback starts no discovery.
         if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this.service.instance, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
            // discoverServices only queues discovery and returns whether it started; the result
            // arrives later in onServicesDiscovered.
            Log.i("BluetoothLeService", "Connected, Attempting to start service discovery:" + this.service.bluetoothGatt.discoverServices());
         }
      } else if (newState == 0) {
         Intent intentAction = new Intent("BT_DISCONNECTED");
         intentAction.putExtra("BT_DISCONNECTED", "BT_DISCONNECTED");
         LocalBroadcastManager.getInstance(this.service.instance).sendBroadcast(intentAction);
      }
   }

   public void onServicesDiscovered(BluetoothGatt gatt, int status) {

      // Status 0 is GATT_SUCCESS; any other status skips both notification setup and the password
      // write and only logs a warning.
      if (status == 0) {
         List<BluetoothGattService> gattServices = this.service.bluetoothGatt == null ? null : this.service.bluetoothGatt.getServices();
         if (gattServices != null) {
            for (BluetoothGattService gattService : gattServices) {
               if (gattService.getUuid().equals(BluetoothLeService.SERVICE_UUID)) {
                  this.service.gattCharacteristics = gattService.getCharacteristics();

                  // On API 31+ without permission the loop stops before enabling notifications,
                  // but gattCharacteristics is already stored and the password block below still
                  // runs.
                  if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this.service, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                     break;
                  }

                  for(int i = 0; i < this.service.gattCharacteristics.size(); ++i) {
                     BluetoothGattCharacteristic c = (BluetoothGattCharacteristic) this.service.gattCharacteristics.get(i);
                     // Every characteristic in the service with the notify UUID gets notifications
                     // enabled, which routes its changes to onCharacteristicChanged.
                     if (BluetoothLeService.NOTIFY_CHARACTERISTIC_UUID.equals(c.getUuid()))
                     {
                        this.service.bluetoothGatt.setCharacteristicNotification((BluetoothGattCharacteristic) this.service.gattCharacteristics.get(i), true);
                     }
                  }
               }
            }
         }

         // Runs after every successful discovery regardless of what the loop found; a missing
         // saved password yields an empty string, and getBytes encodes it in the platform default
         // charset.
         SharedPreferences settings = this.service.getApplicationContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
         if (settings != null) {
            byte[] password = settings.getString("password", "").getBytes(); // returns the password from the stored shared preferences.
            BluetoothGattService primeService = this.service.bluetoothGatt.getService(BluetoothLeService.SERVICE_UUID); // returns the BT service
            BluetoothGattCharacteristic characteristic = primeService.getCharacteristic(BluetoothLeService.PASSWORD_CHARACTERISTIC_UUID); // get the password characteristic
            characteristic.setValue(password); // set the characteristic value to the password (in bytes)

            if ((Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this.service, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED))
            {
               this.service.bluetoothGatt.writeCharacteristic(characteristic);
            }

            // The flag is set even when the write was skipped for lack of permission.
            this.service.awaitingPassword = true;
         }
      } else {
         Log.w("BluetoothLeService", "onServicesDiscovered ERROR: " + status);
      }
   }

   public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (status == 0) {
         BluetoothLeService.dispatchCharacteristic(this.service, characteristic);
      } else {
         Log.w("BluetoothLeService", "ON CHARACTERISTIC READ");
      }
   }

   /**
    * Android 13 added this overload carrying the value; both overloads dispatch the characteristic
    * object, so the value argument goes unused here.
    */
   public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {


      if (status == 0) {
         BluetoothLeService.dispatchCharacteristic(this.service, characteristic);
      } else {
         Log.w("BluetoothLeService", "ON CHARACTERISTIC READ");
      }
   }

   /**
    * A successful write, including the password write from discovery, is dispatched the same way
    * as a read.
    */
   public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {



      if (status == 0) {
         BluetoothLeService.dispatchCharacteristic(this.service, characteristic);
      } else {
         Log.w("BluetoothLeService", "CHARACTERISTIC WRITE ERROR: ~line 131");
      }
   }

   /**
    * Notifications enabled during discovery arrive here and are dispatched with no status check.
    */
   public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


      BluetoothLeService.dispatchCharacteristic(this.service, characteristic);
   }
}
