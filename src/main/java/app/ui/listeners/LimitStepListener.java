/*
 * Step buttons for the notification limits. Each click moves the high or low limit by one, wraps
 * it when it leaves its range, queues the new value as an alertUL or alertLL change, and shows it.
 * The wraps keep low at 40 or above, high at 110 or below, and high at least 2 above low.
 */
package app.ui.listeners;

import android.view.View;

import com.peltetix.android.easy_cool.Control_Settings.Notifications;

public final class LimitStepListener implements View.OnClickListener {
  public final int stepKind;
  public final Notifications notifications;

  public LimitStepListener(Notifications notifications, int stepKind) {
    this.stepKind = stepKind;
    this.notifications = notifications;
  }

  @Override
  public void onClick(View v) {
    switch (stepKind) {
      case 0: {
        int newHigh = notifications.highLimit + 1;
        notifications.highLimit = newHigh;
        if (newHigh > 110) {
          // Passing the top wraps to the lowest legal high; for example, low 60 and high 110 steps
          // to 111, then becomes 62.
          notifications.highLimit = notifications.lowLimit + 2;
        }
        notifications.queueChange("alertUL", "\"alertUL\":" + notifications.highLimit);
        notifications.highLimitView.setText(Notifications.formatTemperature(notifications.highLimit));
        break;
      }

      case 1: {
        int newHigh = notifications.highLimit - 1;
        notifications.highLimit = newHigh;
        if (newHigh < notifications.lowLimit + 2) {
          // Example: low 60 and high 62 steps to 61, which is below 62, so high wraps to 110.
          notifications.highLimit = 110;
        }
        notifications.queueChange("alertUL", "\"alertUL\":" + notifications.highLimit);
        notifications.highLimitView.setText(Notifications.formatTemperature(notifications.highLimit));
        break;
      }

      case 2: {
        int newLow = notifications.lowLimit + 1;
        notifications.lowLimit = newLow;
        if (newLow > notifications.highLimit - 2) {
          // Example: low 60 and high 62 steps low to 61, which is above 60, so low wraps to 40.
          notifications.lowLimit = 40;
        }
        notifications.queueChange("alertLL", "\"alertLL\":" + notifications.lowLimit);
        notifications.lowLimitView.setText(Notifications.formatTemperature(notifications.lowLimit));
        break;
      }

      default: {
        int newLow = notifications.lowLimit - 1;
        notifications.lowLimit = newLow;
        if (newLow < 40) {
          notifications.lowLimit = notifications.highLimit - 2;
        }
        notifications.queueChange("alertLL", "\"alertLL\":" + notifications.lowLimit);
        notifications.lowLimitView.setText(Notifications.formatTemperature(notifications.lowLimit));
      }
    }
  }
}
