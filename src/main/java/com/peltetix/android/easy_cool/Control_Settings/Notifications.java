/*
 * Edits the thermostat's notification settings: a push-notification switch, shown with high and
 * low temperature limits. Limits arrive in the Intent as integer Fahrenheit values and are shown
 * in Celsius or Fahrenheit according to EasyCool.useCelsius. Changes go through queueChange, which
 * keeps one pending JSON fragment per key in pendingChanges and restarts two main-thread timers.
 * After 500 ms without a new change flushTask runs, and after 3 s debounceTask runs. The step
 * buttons and the back action are handed to LimitStepListener and ActionTask, each with a mode
 * number.
 */
package com.peltetix.android.easy_cool.Control_Settings;

import app.glue.EventReceiver;

import app.ui.listeners.ActionTask;
import app.ui.listeners.LimitStepListener;
import app.ui.listeners.NotificationSender;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.activity.OnBackPressedDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

public class Notifications extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held as integer Fahrenheit values; defaults are 40 and 100 when the extras are missing.
     */
    public Integer lowLimit;
    public Integer highLimit;
    public Boolean enabled;
    public SwitchMaterial pushSwitch;
    /**
     * Fragments such as "push": 1, each expected to contain its key so queueChange can find and
     * replace it.
     */
    public final ArrayList<String> pendingChanges = new ArrayList<>();
    public Handler debounceHandler;
    public Handler flushHandler;
    public final OnBackPressedDispatcher backPressedDispatcher = getOnBackPressedDispatcher();
    public EventReceiver appBackgroundReceiver = new EventReceiver(5, this);
    public TextView highLimitView;
    public TextView lowLimitView;
	public static final int DEFAULT_VALUE = 0;
    /**
     * Both tasks run on main-looper handlers, so they run on the UI thread together with
     * queueChange.
     */
    public final NotificationSender debounceTask = new NotificationSender(this, 0);
	public final NotificationSender flushTask = new NotificationSender(this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);

		Intent intent = getIntent();
		lowLimit = intent.getIntExtra("NotifyLowLimit", 40);
		highLimit = intent.getIntExtra("NotifyHighLimit", 100);
		enabled = intent.getBooleanExtra("NotifyEnabled", false);
		flushHandler = new Handler(Looper.getMainLooper());

		// Set high limit
		highLimitView = findViewById(R.id.notifications_highLimit);
		highLimitView.setText(formatTemperature(highLimit));

		// Set low limit
		lowLimitView = findViewById(R.id.notifications_LowLimit);
		lowLimitView.setText(formatTemperature(lowLimit));

		ImageButton upHighButton = findViewById(R.id.notifications_upHigh);
		upHighButton.setOnClickListener(new LimitStepListener(this, 0));

		ImageButton downHighButton = findViewById(R.id.notifications_downHigh);
		downHighButton.setOnClickListener(new LimitStepListener(this, 1));

		ImageButton upLowButton = findViewById(R.id.notifications_upLow);
		upLowButton.setOnClickListener(new LimitStepListener(this, 2));

		ImageButton downLowButton = findViewById(R.id.notifications_downLow);
		downLowButton.setOnClickListener(new LimitStepListener(this, 3));

		// Set push notifications
		pushSwitch = findViewById(R.id.pushSwitch);
        // Set before the listener is attached, so showing the initial state does not queue a
        // change.
        pushSwitch.setChecked(enabled);
		pushSwitch.setOnCheckedChangeListener(this);

		// Initialize the debounce handler
		debounceHandler = new Handler(Looper.getMainLooper());
		if (enabled) {
            pushSwitch.setText("Enabled");
		} else {
            pushSwitch.setText("Disabled");
		}

		// Register for local broadcast: activity going to background
        IntentFilter backgroundFilter = new IntentFilter();
        backgroundFilter.addAction("APP_ENTERED_BACKGROUND");
        LocalBroadcastManager.getInstance(this).registerReceiver(appBackgroundReceiver, backgroundFilter);

        backPressedDispatcher.addCallback(new ActionTask(this, 1));
    }
	
	@Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a repeated onDestroy does not unregister
        // twice.
        if (null != appBackgroundReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appBackgroundReceiver);
            appBackgroundReceiver = null;
        }
    }

    /**
     * Input is always Fahrenheit; integer subtraction runs first and then floating division.
     * Example: 100 gives 68 * 5.0 / 9.0 = 37.78, shown as "37.8°C"; 40 gives "4.4°C". The default
     * locale can change the decimal separator.
     */
    public static String formatTemperature(Integer temperature) {
        if (EasyCool.useCelsius) {
            double celsius = (temperature - 32) * 5.0 / 9.0;
            return String.format(java.util.Locale.getDefault(), "%.1f\u00B0C", celsius);
        } else {
            return String.format(java.util.Locale.getDefault(), "%d\u00B0F", temperature);
        }
    }

    /**
     * Adds a pending change, replacing any pending entry that contains the same key,
     * and restarts both the debounce and the flush timers.
     */
    public final void queueChange(String key, String value) {
        // Reset the debounce timer
        debounceHandler.removeCallbacks(debounceTask);
        // Each call pushes the 3 s timer back, so debounceTask runs only after 3 s with no further
        // changes.
        debounceHandler.postDelayed(debounceTask, 3000L);

        // Check if a change with the same key already exists
        Boolean replaced = false;
		// Iterates over a copy, so removing from pendingChanges inside the loop does not break
		// iteration. Matching is by substring, so key "push" matches the entry "push": 0, and that
		// entry is removed and the new value added at the end.
		for (String entry : new ArrayList<>(pendingChanges)) {
            if (entry.contains(key)) {
                pendingChanges.remove(entry);
                pendingChanges.add(value);
                replaced = true;
            }
        }

        // If no existing entry was replaced, add the new change
        if (!replaced) {
            pendingChanges.add(value);
        }

        // Reset the flush timer
        flushHandler.removeCallbacks(flushTask);
		// Restarted on each change as well, so rapid toggles produce one flush 500 ms after the
		// last one.
		flushHandler.postDelayed(flushTask, 500L);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean delta) {
        String value;

		// Set push notifications
		if (delta) {
            pushSwitch.setText("Enabled");
            enabled = true;
            value = "\"push\": 1";
		} else {
            pushSwitch.setText("Disabled");
            enabled = false;
            value = "\"push\": 0";
		}

        // Debounce and queue the change
        queueChange("push", value);
    }	
}
