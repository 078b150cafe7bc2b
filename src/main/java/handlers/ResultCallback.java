/*
 * Bridges the Activity Result API to AccountEmailActivity's onActivityResult. Each time, it passes
 * the fixed request 3500 together with the returned result code and data Intent.
 */
package handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.peltetix.android.easy_cool.Accounts.AccountEmailActivity;

/**
 * Hands the result of the screen that AccountEmailActivity.resultLauncher started (the code and the
 * new password of a lost password) to its onActivityResult, as request 3500.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AccountEmailActivity activity;

    public ResultCallback(AccountEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // getData() is null when the finished screen set no result Intent.
        activity.onActivityResult(3500, result.getResultCode(), result.getData());
    }
}
