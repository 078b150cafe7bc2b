/*
 * Receives bind callbacks for the app's three services and publishes each bound service into
 * EasyCool's static fields. The kind given to the constructor picks the branch: Bluetooth, AWS or
 * IoT. The binder is cast to the matching binder class, so pairing a kind with the wrong service
 * throws a ClassCastException at that cast.
 */
package com.peltetix.android.easy_cool;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import app.aws.IotServiceBinder;
import app.aws.ServiceBinder;
import app.glue.LocalBinder;

public final class BoundServiceConnection implements ServiceConnection {

    // 0 = Bluetooth, 1 = AWS, any other value = IoT
    public final int serviceKind;

    public BoundServiceConnection(final int n) {
        this.serviceKind = n;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        switch (this.serviceKind) {
            case 0:
                EasyCool.bluetoothService =
                        ((LocalBinder) iBinder).service;
                break;
            case 1:
                EasyCool.awsService =
                        ((ServiceBinder) iBinder).service;
                // Login runs only once the stored account state is "confirmed". awsReady is set
                // either way, so it marks the binding, not a successful login.
                if (!(EasyCool.accountState.equals("confirmed"))) {
                    Log.e("EasyCool", "User is not confirmed yet so we can't log in.");
                } else {
                    EasyCool.awsService.login();
                }
                EasyCool.awsReady = (Boolean) true;
                break;
            default:
                EasyCool.iotService =
                        ((IotServiceBinder) iBinder).service;
                EasyCool.iotBound = (Boolean) true;
                break;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.serviceKind) {
            case 0:
                EasyCool.bluetoothService = null;
                break;
            case 1:
                EasyCool.awsReady = (Boolean) false;
                break;
            default:
                EasyCool.iotBound = (Boolean) false;
                break;
        }
    }
}
