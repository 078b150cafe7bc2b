/*
 * Links the platform's companion-device pairing to ScanForDevicesActivity. When the system finds a
 * matching device, the chooser is launched from that activity, so the user's pick comes back to it
 * as an activity result. On failure, the error text is shown and the activity is closed.
 */
package app.glue;

import android.companion.CompanionDeviceManager;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;

// Companion-device association: shows the system chooser, whose pick comes back to
// ScanForDevicesActivity.onActivityResult under request code 20481.
public final class CompanionCallback extends CompanionDeviceManager.Callback {
   public static final int SELECT_DEVICE_REQUEST = 20481;
   public final ScanForDevicesActivity activity;

   public CompanionCallback(ScanForDevicesActivity activity) {
      this.activity = activity;
   }

   @Override public void onDeviceFound(IntentSender chooserLauncher) {
      try {
         // The fill-in intent is null and all flag values are zero, so the chooser's own intent is
         // sent unchanged.
         activity.startIntentSenderForResult(chooserLauncher, SELECT_DEVICE_REQUEST, null, 0, 0, 0);
      } catch (IntentSender.SendIntentException e) {
         Log.e("ScanForDevicesActivity", "Unable to show the device chooser.", e);
      }
   }

   @Override public void onFailure(CharSequence error) {
      Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
      activity.finish();
   }
}
