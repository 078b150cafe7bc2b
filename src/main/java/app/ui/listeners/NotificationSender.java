/*
 * For any sendKind other than 0, flushes the queued notification changes as one Change message for
 * zone 0 and empties the queue. The message is published to the IoT service on the selected topic
 * when connectionPending is set. Otherwise it is written to the Bluetooth service, or logged and
 * dropped when that service is null.
 */
package app.ui.listeners;

import android.util.Log;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.Control_Settings.Notifications;
import com.peltetix.android.easy_cool.EasyCool;

import java.util.ArrayList;

public final class NotificationSender implements Runnable {
  public final int sendKind;
  public final Notifications notifications;

  public NotificationSender(Notifications notifications, int sendKind) {
    this.sendKind = sendKind;
    this.notifications = notifications;
  }

  @Override
  public void run() {
    switch (sendKind) {
      case 0: {
        int savedValue = Notifications.DEFAULT_VALUE;
        return;
      }
      
      default: {
        int savedValue = Notifications.DEFAULT_VALUE;
        StringBuilder sb = new StringBuilder("{\"Type\": \"Change\",\"Changes\": {\"zone\": 0,");
        ArrayList pending = notifications.pendingChanges;
        int size = pending.size();
        for (int index = 0; index < size; index++) {
          String entry = (String) pending.get(index);
          sb.append(entry);
          sb.append(",");
        }
        // Drops the trailing comma. With entries "a":1 and "b":2 the message ends "zone":
        // 0,"a":1,"b":2}}; with no entries it ends "zone": 0}}.
        String truncated = sb.substring(0, sb.length() - 1);
        String dtoJson = new StringBuilder(truncated).append("}}").toString();
        pending.clear();
        String payload = dtoJson;
        if (EasyCool.connectionPending) {
          EasyCool.iotService.publish(EasyCool.selectedTopic, payload);
          return;
        }
        BluetoothLeService service = EasyCool.bluetoothService;
        if (service == null || payload == null) {
          Log.e("com.peltetix.android.easy_cool.Control_Settings.Notifications", "null Tx message");
          return;
        }
        service.writeCharacteristic(payload.getBytes());
      }
    }
  }
}
