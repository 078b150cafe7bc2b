/*
 * Runnable that several owners post with a delay. The kind given at construction decides how
 * target is cast and what happens when the delay ends: dropping an unverified GATT, abandoning a
 * new device's pairing, leaving Wi-Fi setup, retrying the Bluetooth link, or rechecking the IoT
 * subscription. Each branch casts target, so a kind paired with the wrong owner throws
 * ClassCastException. Connection state is read from EasyCool's static fields.
 */
package app.glue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.SelectThingActivity;

// Delayed connection step; `kind` selects the owner (`target`) and what runs when the delay ends.
public final class ConnectTimeoutTask implements Runnable {
   /**
    * Between two Bluetooth connect attempts; longer than the 4000 ms GATT connect timeout.
    */
   public static final int RETRY_DELAY = 5000;
   public final int kind;
   public final Object target;

   public ConnectTimeoutTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override public void run() {
      // Any kind other than 0, 1, 3 and 11 takes the default branch and treats target as
      // SelectThingActivity.
      switch (kind) {
         case 0:   // BluetoothLeService: no verified link 4 s after connectGatt, drop the GATT
            if (!EasyCool.bluetoothConnected) {
               ((BluetoothLeService) target).closeGatt();
            }
            return;
         case 1: {   // ScanForDevicesActivity: the new device did not connect
            ScanForDevicesActivity activity = (ScanForDevicesActivity) target;
            activity.app.disconnect();
            Toast.makeText(activity.getApplicationContext(), "Unable to connect to the device.", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
         }
         case 3: {   // WiFi_Settings_Scan: the device resets to join the network, so the caller returns
            // to the device list: the bus list's drawer passes index 100, the result code it awaits
            WiFi_Settings_Scan activity = (WiFi_Settings_Scan) target;
            activity.setResult(activity.getIntent().getIntExtra("index", Activity.RESULT_OK),
                  new Intent().putExtra("ReturnToSelect", true));
            activity.finish();
            return;
         }
         case 11:   // EasyCool: Bluetooth connect attempts until connected or stopped
            // Each attempt schedules the next, so attempts repeat every RETRY_DELAY ms; the check
            // at the top of each run ends the chain once the link is connected or the app has
            // stopped.
            if (!EasyCool.bluetoothConnected && !EasyCool.stopped) {
               EasyCool.bluetoothConnecting = true;
               EasyCool.bluetoothService.connect(EasyCool.selectedThing.value);
               ((EasyCool) target).scheduleConnectRetry(RETRY_DELAY);
            }
            return;
         default: {   // SelectThingActivity: subscribe once IoT is connected
            SelectThingActivity activity = (SelectThingActivity) target;
            // A false result schedules another check, so checks repeat until connectToThing
            // returns true.
            if (!activity.connectToThing(EasyCool.selectedThing)) {
               activity.scheduleMissedCheck();
            }
            return;
         }
      }
   }
}
