/*
 * Colors an AlertDialog's negative button black once the dialog is shown; kinds 0, 1 and 2 do
 * exactly the same thing, and any other kind also colors the positive button. The listener keeps
 * the dialog it styles because the button lookup goes through that stored reference, not the
 * DialogInterface passed in.
 */
package app.glue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

// Colors the dialog's buttons black once it is shown.
public final class DialogShowListener implements DialogInterface.OnShowListener {
   public final int kind;
   public final AlertDialog dialog;
   public DialogShowListener(AlertDialog dialog, int kind) { this.kind = kind; this.dialog = dialog; }

   @Override public void onShow(DialogInterface d) {
      switch (kind) {
         case 0: {   // ScanForDevicesActivity dialog
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            return;
         }
         case 1: {   // ScanForDevicesActivity dialog
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            return;
         }
         case 2: {   // StartupActivity dialog
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            return;
         }
         // This runs from onShow, when the dialog's buttons exist; kinds 0 to 2 never touch the
         // positive button, so a dialog that has one needs a kind of 3 or higher to get it
         // colored.
         default: {   // StartupActivity dialog with both buttons
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return;
         }
      }
   }
}
