/*
 * Binder that gives bound clients direct access to its AWS_Service instance.
 */
package app.aws;

import android.os.Binder;

import com.peltetix.android.easy_cool.AWS.AWS_Service;

public final class ServiceBinder extends Binder {
    public final AWS_Service service;
    public ServiceBinder(AWS_Service service) {
        super();
        this.service = service;
    }
}
