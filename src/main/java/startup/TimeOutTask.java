/*
 * Runs one of two delayed splash steps of the start screen, chosen by id; any id other than 0 runs
 * the second step.
 */
package startup;

import android.view.View;

import com.peltetix.android.easy_cool.Startup.StartupActivity;

/**
 * Splash steps posted by the start screen: id 0 slides in the left image, id 1 fades in the right
 * one and, when no permission is missing, moves on to the Bluetooth check.
 */
public final class TimeOutTask implements Runnable {
    public final StartupActivity activity;
    public final int id;

    public TimeOutTask(StartupActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 0) {
            // The view is made visible before the animation starts; an invisible view would not be
            // drawn while it animates.
            activity.imageLeft.setVisibility(View.VISIBLE);
            activity.imageLeft.startAnimation(activity.slideInAnim);
        } else {
            activity.imageRight.setVisibility(View.VISIBLE);
            activity.imageRight.startAnimation(activity.fadeInAnim);
            // While a permission is still missing, this step ends after the animation and goes no
            // further.
            if (activity.getMissingPermissionState() == 0) {
                activity.checkBluetoothAndProceed();
            }
        }
    }
}
