/*
 * Every kind behaves the same and only cancels the dialog; kind is stored but never read here.
 */
package app.glue;

import android.content.DialogInterface;

/**
 * Cancel button of the app's dialogs; kind names the dialog (1, 2, 3, 5 configuration inputs,
 * 6 thermostat restart, 7 HVAC label, 8 bus restart).
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
