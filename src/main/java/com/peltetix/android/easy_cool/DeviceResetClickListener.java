/*
 * Dialog button handler for DeviceSelectActivity that finishes the activity with RESULT_OK and a
 * ReturnToSelect extra set to true for its caller. A non-zero requestCode first queues a reset
 * change message through the activity's messenger.
 */
package com.peltetix.android.easy_cool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class DeviceResetClickListener implements DialogInterface.OnClickListener {

    public final DeviceSelectActivity dialogActivity;
    // 0 returns to the device list; any other value also sends a reset first
    public final int requestCode;

    public DeviceResetClickListener(final DeviceSelectActivity deviceSelectActivity, final int requestCode) {
        this.requestCode = requestCode;
        this.dialogActivity = deviceSelectActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {

        // The clicked button index n is not read. The behaviour depends only on requestCode.
        int requestCode = this.requestCode;
        final DeviceSelectActivity deviceSelectActivity = this.dialogActivity;
        switch (requestCode) {
            case 0:
                int i = DeviceSelectActivity.DEFAULT_INDEX;
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("ReturnToSelect", true);
                deviceSelectActivity.setResult(Activity.RESULT_OK, resultIntent);
                deviceSelectActivity.finish();
                break;
            default:
                // The reset goes into the messenger's queue before finish(), rather than being
                // sent directly from this handler.
                deviceSelectActivity.messenger.enqueue("{\"Type\":\"Change\",\"Changes\":{\"reset\":\"OK\"}}");
                Intent intent = new Intent();
                intent.putExtra("ReturnToSelect", true);
                deviceSelectActivity.setResult(Activity.RESULT_OK, intent);
                deviceSelectActivity.finish();
                break;
        }
    }
}
