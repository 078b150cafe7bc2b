/*
 * Takes a finished screen's ActivityResult and drops it: onActivityResult does nothing, so the
 * launching screen reacts to neither the result code nor the returned data.
 */
package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of a screen whose caller needs nothing back (kind 2: the device configuration view opened
 * from the configuration list).
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
