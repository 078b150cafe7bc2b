/*
 * Acts on an exit-dialog choice fixed by which at construction; the clicked button id is ignored.
 */
package com.peltetix.android.easy_cool;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SelectThingActivity activity;

    public ExitDialogListener(SelectThingActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        int keepAction = SelectThingActivity.REQUEST_NONE;

        switch(which)
        {
            // Choice 0 backgrounds the task and keeps the app running.
            case 0:
                activity.moveTaskToBack(true);
                break;
            // Other choices close the GATT link, finish every activity in the task, then end the
            // process.
            default:
                EasyCool.bluetoothService.closeGatt();
                activity.finishAffinity();
                System.exit(0);
                break;
        }
    }
}
