/*
 * Runnable that does one of three data-store jobs for the shared service, chosen by kind. Kind 0
 * loads the signed-in user's account record, kind 1 loads device update info for a fixed key, and
 * any other kind deletes the current account record. Each job reads service.mapper, writes its
 * results into service fields and reports through the service's broadcast helpers. Failures are
 * caught and logged, so run never throws; only the delete job reports a failure to listeners.
 */
package app.aws;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.models.nosql.AccountAccessDO;
import com.amazonaws.models.nosql.DynamoDeviceUpdates;
import com.amazonaws.services.s3.AmazonS3Client;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;

public final class AwsServiceTask implements Runnable {
    public final AWS_Service service;
    public final int kind;

    public AwsServiceTask(final AWS_Service service, final int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        AWS_Service service = this.service;
        // Every case returns at its end, so control never falls through from one case into the
        // next.
        switch (kind) {
            case 0: {
                AmazonS3Client client = AWS_Service.s3Client;
                try {
                    // This throws if service.mapper or service.cognitoUser is null. The catch then
                    // clears accountLoading the same way the normal path does.
                    AccountAccessDO aado = (AccountAccessDO) service.mapper.load(AccountAccessDO.class, service.cognitoUser.getUserId());
                    // A null result means the user has no record yet, so a new one is created
                    // instead.
                    if (aado != null) {
                        service.accountAccess = aado;
                        // accountAccess is set before loadThingList runs, so that call sees the
                        // freshly loaded record.
                        service.loadThingList();
                        SharedPreferences sharedPreferences = service.getSharedPreferences("user_details", Context.MODE_PRIVATE);
                        // The stored name defaults to the empty string, so a first run with no
                        // saved name differs from any non-empty record name and triggers the copy.
                        // A null record name also never equals the stored value, so it is copied
                        // too.
                        if (!sharedPreferences.getString("userName", "").equals(service.accountAccess.get_user_name())) {
                            EasyCool.userDetails.firstName = service.accountAccess.get_user_name();
                            EasyCool.userDetails.lastName = service.accountAccess.get_user_family_name();
                            sharedPreferences.edit().putString("userName", (String) EasyCool.userDetails.firstName).apply();
                            sharedPreferences.edit().putString("familyName", (String) EasyCool.userDetails.lastName).apply();
                        }
                        // pushList is taken from the loaded record, which is the same object just
                        // stored in accountAccess.
                        service.pushList = aado.get_push_list();
                        // Listeners always get a BA_PUSH_TOKENS message; when there is no push
                        // list, a single space is sent in its place.
                        if (service.accountAccess.get_push_list() != null) {
                            service.broadcastString("BA_PUSH_TOKENS", "BA_PUSH_TOKENS", service.accountAccess.get_push_list());
                        } else {
                            service.broadcastString("BA_PUSH_TOKENS", "BA_PUSH_TOKENS", " ");
                        }
                    } else {
                        service.createNewUser();
                    }
                    // Cleared on both the found and not-found paths, after any record creation has
                    // returned.
                    service.accountLoading = Boolean.FALSE;
                } catch (Exception e) {
                    Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
                    service.accountLoading = Boolean.FALSE;
                }
                return;
            }

            case 1: {
                AmazonS3Client client = AWS_Service.s3Client;
                try {
                    // The update record is looked up under one fixed key rather than a key
                    // supplied by the caller.
                    DynamoDeviceUpdates updates = (DynamoDeviceUpdates) service.mapper.load(DynamoDeviceUpdates.class, "330");
                    if (updates != null) {
                        service.deviceUpdates = updates;
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", updates.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", updates.getDeviceType());
                        bundle.putString("Action", updates.getAction());
                        bundle.putString("RevCheckMode", updates.getRevCheckMode());
                        bundle.putString("Revision", updates.getRevision());
                        bundle.putString("Bucket", updates.getBucket());
                        bundle.putString("Key", updates.getKey());
                        bundle.putString("FileName", updates.getFileName());
                        service.broadcastBundle("BA_DEVICE_DYNAMO_UPDATES", "UPDATE", bundle);
                    } else {
                        Log.d("com.peltetix.android.easy_cool.AWS.AWS_Service", "Not found");
                        Bundle bundle = new Bundle();
                        bundle.putString("DeviceType", "330");
                        bundle.putString("Action", "");
                        bundle.putString("RevCheckMode", "");
                        bundle.putString("Revision", "0.0.0");
                        bundle.putString("Bucket", "");
                        bundle.putString("Key", "");
                        bundle.putString("FileName", "");
                        service.broadcastBundle("BA_DEVICE_DYNAMO_UPDATES", "UPDATE", bundle);
                    }
                } catch (Exception e) {
                    Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
                }
                return;
            }

            default: {
                AmazonS3Client client = AWS_Service.s3Client;
                try {
                    DynamoDBMapper mapper = service.mapper;
                    // Without a mapper there is nothing to delete from, so a FAILED result with a
                    // log-in message is broadcast.
                    if (mapper == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("RESULT", "FAILED");
                        bundle.putString("MESSAGE", "Please log in before deleting data.");
                        service.broadcastBundle("BA_AWS_DELETE_DATA", "STATE", bundle);
                    } else {
                        // Deletes whatever record accountAccess holds; SUCCESS is sent only if
                        // delete returns normally.
                        mapper.delete(service.accountAccess);
                        Bundle bundle = new Bundle();
                        bundle.putString("RESULT", "SUCCESS");
                        service.broadcastBundle("BA_AWS_DELETE_DATA", "STATE", bundle);
                    }
                } catch (Exception e) {
                    Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", "FAILED");
                    bundle.putString("MESSAGE", e.getMessage());
                    service.broadcastBundle("BA_AWS_DELETE_DATA", "STATE", bundle);
                }
                return;
            }
        }
    }
}
