/*
 * Called with any result from those screens. The result itself is ignored: the disconnect always
 * runs first, then the adapter redraws the list rows.
 */
package app.results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.peltetix.android.easy_cool.SelectThingActivity;

/**
 * Results of the screens opened from the device list (settings, a device): back on the list, the
 * connection to the device last opened is left and the list is shown again.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SelectThingActivity activity;

    public ResultCallback(SelectThingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Runs whatever the result code, including cancellation.
        activity.app.disconnect();
        activity.thingAdapter.notifyDataSetChanged();
    }
}
