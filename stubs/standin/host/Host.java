package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the parts of Android that the app's screens rely on around them, under Robolectric:
// the phone's state (permissions granted, Bluetooth on), the activity manager (start the activity
// that an intent names, hand a finished activity's result back to the one that asked for it), time
// passing on the main thread, and the screen (the text a person sees on it).
public final class Host {
    private Host() {
    }

    // The activities the activity manager runs, with the handles that move them through their life
    private static final Map<Activity, ActivityController<? extends Activity>> running = new HashMap<>();

    // The phone: the app's runtime permissions granted and Bluetooth switched on
    public static void phoneReady(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    // Lets the main thread run for the given time, as the phone's clock goes on
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Lets the main thread run, and the app's and the stand-ins' own threads answer, until done
    // holds, for 30 s at most
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(100);
    }

    // Creates, starts and resumes the activity the intent names, as the activity manager does
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // Here the activity that started this one is never paused or stopped, so both stay
            // resumed. Android pauses and stops the activity that was showing when another one
            // covers it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            running.put(activity, controller);
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // The Home button: every activity still running is paused and stopped, the app goes to the
    // background
    public static void home() {
        for (ActivityController<? extends Activity> controller : running.values()) {
            // Each activity is only paused and stopped. Android also calls onSaveInstanceState
            // when an activity goes to the background. Once the map is cleared, these activities
            // can never be resumed.
            controller.pause().stop();
        }
        running.clear();
        idle(1000);
    }

    // Opens the next activity that `from` started, or returns null when it started none
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    // Finishes `child` if it has not, and hands its result to `parent` if `parent` asked for one
    public static void back(Activity child, Activity parent) {
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        ShadowActivity shadow = shadowOf(child);
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        if (asked != null) {
            shadowOf(parent).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        idle(0);
    }

    // The text a person sees: the dialog on top if one shows, else the activity's window
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName() + ":");
        if (activity.getTitle() != null && activity.getTitle().length() > 0) {
            text.append(" [").append(activity.getTitle()).append("]");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
