package app.results;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.peltetix.android.easy_cool.SelectThingActivity;

/**
 * Results of the screens opened from the device list (settings, a device): the list is shown
 * again, and a device screen that returns to the list (ReturnToSelect) leaves its connection.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SelectThingActivity activity;

    public ResultCallback(SelectThingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.hasExtra("ReturnToSelect")) {
            activity.app.disconnect();
        }
        activity.thingAdapter.notifyDataSetChanged();
    }
}
