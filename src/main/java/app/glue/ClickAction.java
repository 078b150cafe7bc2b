package app.glue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;

import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;
import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;

// Dialog button handler; `kind` selects the owning activity's action.
public final class ClickAction implements DialogInterface.OnClickListener {
   public final int kind;
   public final AppCompatActivity target;
   /**
    * Kind 0 targets ScanForDevicesActivity, and every other kind targets Control_Settings. A
    * target of another type fails the cast.
    */
   public ClickAction(AppCompatActivity target, int kind) { this.kind = kind; this.target = target; }

   @Override public void onClick(DialogInterface d, int n) {
      switch (kind) {
         case 0:   // ScanForDevicesActivity: cancel and return to the selection screen
            Intent intent = new Intent();
            // Cancelling still sends ReturnToSelect, so the caller goes back to selection instead
            // of treating this as a plain cancel.
            intent.putExtra("ReturnToSelect", true);
            ((ScanForDevicesActivity) target).setResult(Activity.RESULT_CANCELED, intent);
            ((ScanForDevicesActivity) target).finish();
            return;
         default:   // Control_Settings: send a zone reset, then return to the selection screen
            // The zone reset is sent before the screen returns to selection, and there is no wait
            // for a reply.
            Control_Settings.sendMessage("{\"Type\":\"Change\",\"Changes\":{\"zone\":0,\"reset\":\"OK\"}}");
            ((Control_Settings) target).returnToSelect();
            return;
      }
   }
}
