/*
 * Deferred work chosen by taskKind: kind 0 asks the WiFi scan screen for SSIDs, kind 1 reconnects
 * the IoT service only while it is bound, and any other kind does nothing.
 */
package app.ui.listeners;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.EasyCool;

public final class DelayedTask implements Runnable {
  public final int taskKind;

  public DelayedTask(WiFi_Settings_Scan owner) {
    this.taskKind = 0;
  }

  public DelayedTask(int taskKind) {
    this.taskKind = taskKind;
  }

  @Override
  public void run() {
    switch (taskKind) {
      case 0:
        WiFi_Settings_Scan.requestSsids(1);
        return;
      case 1:
        if (EasyCool.iotBound) {
          EasyCool.iotService.reconnect();
        }
        return;
      default:
        return;
    }
  }
}
