/*
 * Runnable that looks up release information for one device type in the data store and broadcasts
 * it. Kind 0 reads the regular updates table and publishes on BA_DYNAMO_UPDATES; any other kind
 * reads the beta table and publishes on BA_BETA_DYNAMO_UPDATES. A found record is also kept on the
 * service, as updates or betaUpdates. A missing record yields a placeholder bundle with the same
 * seven keys, so listeners see one shape either way.
 */
package app.aws;

import android.os.Bundle;
import android.util.Log;

import com.amazonaws.models.nosql.DynamoBetaUpdates;
import com.amazonaws.models.nosql.DynamoUpdates;
import com.amazonaws.services.s3.AmazonS3Client;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

public final class AwsUpdatesTask implements Runnable {
    /**
     * Used as the lookup key and echoed as DeviceType in the placeholder bundle.
     */
    public final String deviceType;
    public final AWS_Service service;
    public final int kind;

    public AwsUpdatesTask(final AWS_Service service, final String deviceType, final int kind) {
        this.kind = kind;
        this.service = service;
        this.deviceType = deviceType;
    }

    @Override
    public final void run() {
        String deviceType = this.deviceType;
        AWS_Service service = this.service;
        // Both cases return at their end, so exactly one table is queried per run.
        switch (kind) {
            case 0: {
                AmazonS3Client client = AWS_Service.s3Client;
                try {
                    // The device type string is the lookup key, and the cast assumes the mapper
                    // returns the requested class.
                    DynamoUpdates updates = (DynamoUpdates) service.mapper.load(DynamoUpdates.class, deviceType);
                    if (updates != null) {
                        // The bundle below reads back from service.updates rather than the local
                        // variable, so it reports what the service now holds.
                        service.updates = updates;
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", updates.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", service.updates.getDeviceType());
                        bundle.putString("Action", service.updates.getAction());
                        bundle.putString("Port", service.updates.getPort());
                        bundle.putString("RevCheckMode", service.updates.getRevCheckMode());
                        bundle.putString("Revision", service.updates.getRevision());
                        bundle.putString("WebServer", service.updates.getWebServer());
                        bundle.putString("WebURL", service.updates.getWebURL());
                        service.broadcastBundle("BA_DYNAMO_UPDATES", "UPDATE", bundle);
                    } else {
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", "Not found");
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", deviceType);
                        bundle.putString("Action", "");
                        bundle.putString("Port", "");
                        bundle.putString("RevCheckMode", "");
                        bundle.putString("Revision", "0.0.0.0");
                        bundle.putString("WebServer", "");
                        bundle.putString("WebURL", "");
                        service.broadcastBundle("BA_DYNAMO_UPDATES", "UPDATE", bundle);
                    }
                } catch (Exception e) {
                    Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
                }
                return;
            }
            default: {
                AmazonS3Client client = AWS_Service.s3Client;
                try {
                    DynamoBetaUpdates updates = (DynamoBetaUpdates) service.mapper.load(DynamoBetaUpdates.class, deviceType);
                    if (updates != null) {
                        // Unlike kind 0, the bundle is filled from the local record, which is the
                        // same object just stored on the service.
                        service.betaUpdates = updates;
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", updates.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", updates.getDeviceType());
                        bundle.putString("Action", updates.getAction());
                        bundle.putString("Port", updates.getPort());
                        bundle.putString("RevCheckMode", updates.getRevCheckMode());
                        bundle.putString("Revision", updates.getRevision());
                        bundle.putString("WebServer", updates.getWebServer());
                        bundle.putString("WebURL", updates.getWebURL());
                        service.broadcastBundle("BA_BETA_DYNAMO_UPDATES", "UPDATE", bundle);
                    } else {
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", "Not found");
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", deviceType);
                        bundle.putString("Action", "");
                        bundle.putString("Port", "");
                        bundle.putString("RevCheckMode", "");
                        bundle.putString("Revision", "0.0.0.0");
                        bundle.putString("WebServer", "");
                        bundle.putString("WebURL", "");
                        service.broadcastBundle("BA_BETA_DYNAMO_UPDATES", "UPDATE", bundle);
                    }
                } catch (Exception e) {
                    Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
                }
                return;
            }
        }
    }
}
