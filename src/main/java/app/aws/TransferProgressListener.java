/*
 * Reports one S3 transfer to the app by broadcasting bundles under BA_DEVICE_DYNAMO_UPDATES:
 * DL_Update on each progress call, DL_Complete when the transfer completes, and DL_Failed with the
 * error text on an error. The observer is read only for its byte count, and fileName is sent back
 * on completion.
 */
package app.aws;

import android.os.Bundle;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

// Transfer listeners handle transfer state changes.
public final class TransferProgressListener implements TransferListener {
    public final TransferObserver observer;
    public final AWS_Service service;
    public final String fileName;

    public TransferProgressListener(AWS_Service service, TransferObserver observer, String fileName) {
        this.service = service;
        this.observer = observer;
        this.fileName = fileName;
    }

    @Override
    public final void onStateChanged(int id, TransferState newState) {
        // Any state other than COMPLETED sends nothing.
        if(TransferState.COMPLETED == newState) {
            Bundle confirmedSignupBundle = new Bundle();
            confirmedSignupBundle.putLong("BytesTransferred", observer.getBytesTransferred());
            confirmedSignupBundle.putString("FileName", fileName);
            service.broadcastBundle("BA_DEVICE_DYNAMO_UPDATES", "DL_Complete", confirmedSignupBundle);
        }
    }

    @Override
    public final void onError(int id, Exception ex) {
        // Handle errors
        Log.d("Your Activity", "Bytes Transferred: " + observer.getBytesTransferred());
        // Sent whatever state the transfer is in, with the error given three ways; getMessage may
        // be null.
        Bundle confirmedSignupBundle = new Bundle();
        confirmedSignupBundle.putLong("BytesTransferred", observer.getBytesTransferred());
        confirmedSignupBundle.putString("ErrorMsg", ex.getMessage());
        confirmedSignupBundle.putString("ErrorLocal", ex.getLocalizedMessage());
        confirmedSignupBundle.putString("ErrorString", ex.toString());
        service.broadcastBundle("BA_DEVICE_DYNAMO_UPDATES", "DL_Failed", confirmedSignupBundle);
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // Computed in float: 512 of 2048 bytes gives 25. With bytesTotal 0 the division gives NaN,
        // which casts to 0, or Infinity when bytesCurrent is positive, which casts to
        // Integer.MAX_VALUE.
        int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
        Bundle confirmedSignupBundle = new Bundle();
        confirmedSignupBundle.putLong("Percent", percentage);
        confirmedSignupBundle.putLong("BytesTransferred", bytesCurrent);
        confirmedSignupBundle.putLong("TotalBytes", bytesTotal);
        service.broadcastBundle("BA_DEVICE_DYNAMO_UPDATES", "DL_Update", confirmedSignupBundle);
    }
}
