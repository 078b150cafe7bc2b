/*
 * Binder that hands a bound client the IoT_Service instance it was created with.
 */
package app.aws;

import android.os.Binder;

import com.peltetix.android.easy_cool.AWS.IoT_Service;

public final class IotServiceBinder extends Binder {
    public final IoT_Service service;

    public IotServiceBinder(IoT_Service service) {
        super();
        this.service = service;
    }
}
