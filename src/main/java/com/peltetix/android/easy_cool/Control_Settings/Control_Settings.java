/*
 * Shows the thermostat settings menu and turns each tapped row into either a child screen, a
 * confirmation dialog or a JSON command sent to the device. onCreate reads the current thermostat
 * state from the launching Intent and builds the rows in a fixed order, since onEntryClick
 * identifies a row only by its list position. Commands go through sendMessage, which publishes to
 * the selected topic while EasyCool.connectionPending is set and otherwise writes over Bluetooth.
 * The schedule state is kept in bit value 2 of clockFlags, and returnToSelect passes clockFlags
 * and the notification values back as the result.
 */
package com.peltetix.android.easy_cool.Control_Settings;

import app.glue.ClickAction;
import app.glue.DialogButtonListener;
import app.glue.EventReceiver;
import app.glue.MultiCallback;

import app.dialog.DialogColorListener;

import app.ui.listeners.ActionTask;
import app.ui.listeners.ItemAdapter;
import app.ui.listeners.ItemClickCallback;
import app.ui.listeners.ListItem;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.activity.OnBackPressedDispatcher;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class Control_Settings extends AppCompatActivity implements ItemClickCallback {
    /**
     * Bit mask from the thermostat; bit value 2 is the schedule flag read in onCreate and changed
     * by setSchedule, and other bits are passed through unchanged.
     */
    public Integer clockFlags = 0;
    public Integer notifyLowLimit;
    public Integer notifyHighLimit;
    public Boolean notifyEnabled;
    /**
     * Row order is the index contract with onEntryClick: 0 WiFi, 1 No action, 2 Schedule, 3
     * Updates, 4 Notifications, 5 Calibrate, 6 Reset/Restart, 7 Version, 8 Reload Configuration
     * (present only for newer revisions).
     */
    public final ArrayList<ListItem> items = new ArrayList<>();
	public Boolean scheduleActive = false;
    public String revision = "0.0.0.0";
	/**
	 * Set only by the Reload Configuration row, just before back navigation is triggered.
	 */
	public Boolean resetRequested = false;
	public final OnBackPressedDispatcher backPressedDispatcher = getOnBackPressedDispatcher();
    public EventReceiver appBackgroundReceiver = new EventReceiver(4, this);
	public static final int DEFAULT_INDEX = 0;
	public Control_Settings activity;
	/**
	 * One launcher serves the WiFi, update and notification screens, so their results all reach
	 * the same callback.
	 */
	public final ActivityResultLauncher resultLauncher =
			(ActivityResultLauncher) registerForActivityResult(new StartActivityForResult(), new MultiCallback(2, this));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_settings);

		activity = this;
        
        Intent intent = getIntent();
		if (intent.hasExtra("ClockFlags")) {
			clockFlags = intent.getIntExtra("ClockFlags", 0);
			notifyLowLimit = intent.getIntExtra("NotifyLowLimit", 40);
			notifyHighLimit = intent.getIntExtra("NotifyHighLimit", 100);
			notifyEnabled = intent.getBooleanExtra("NotifyEnabled", false);
			if (intent.hasExtra("revision")) {
				revision = intent.getStringExtra("revision");
			}
		} else {
			Log.i("com.peltetix.android.easy_cool.Control_Settings.Control_Settings", "fix no thermostat data");
		}

		// For example, clockFlags 3 (binary 11) gives 3 & 2 = 2 > 0, so active; clockFlags 1 gives
		// 0, so not active.
		scheduleActive = ((clockFlags.intValue() & 2) > 0);

        // Register for local broadcast: activity going to background
        IntentFilter backgroundFilter = new IntentFilter();
        backgroundFilter.addAction("APP_ENTERED_BACKGROUND");
        LocalBroadcastManager.getInstance(this).registerReceiver(appBackgroundReceiver, backgroundFilter);

		items.clear();

        ListItem menuItem = new ListItem();

		// The row is added in both branches so it always sits at index 0; only its enabled flag
		// depends on connectionPending.
		if (!EasyCool.connectionPending) {
            menuItem.text = "Edit WiFi Settings";
            menuItem.enabled = true;
            items.add(menuItem);
		} else {
            menuItem.text = "Edit WiFi Settings";
            menuItem.enabled = false;
            items.add(menuItem);
		}

        // Fills index 1 so the later rows line up with the onEntryClick branches; no branch acts
        // on it.
        menuItem = new ListItem();
        menuItem.text = "No action";
        menuItem.enabled = true;
        items.add(menuItem);

        menuItem = new ListItem();
		// These exact strings are compared in onEntryClick to decide which way to toggle.
		if (scheduleActive)
            menuItem.text = "Schedule: Active";
		else
            menuItem.text = "Schedule: Not active";
        menuItem.enabled = true;
        items.add(menuItem);

        menuItem = new ListItem();
        menuItem.text = "Check For Updates";
        menuItem.enabled = true;
        items.add(menuItem);

        menuItem = new ListItem();
        menuItem.text = "Notifications";
        menuItem.enabled = true;
        items.add(menuItem);

        menuItem = new ListItem();

		// Rows 5 and 6 are added in both branches to keep the indices fixed; when a connection is
		// pending both are disabled, and row 6 gets a different label.
		if (!EasyCool.connectionPending) {
            menuItem.text = "Calibrate Touchscreen";
            menuItem.enabled = true;
            items.add(menuItem);

            menuItem = new ListItem();
            menuItem.text = "Reset Thermostat";
            menuItem.enabled = true;
            items.add(menuItem);
		} else {
            menuItem.text = "Calibrate Touchscreen";
            menuItem.enabled = false;
            items.add(menuItem);

            menuItem = new ListItem();
            menuItem.text = "Restart Thermostat";
            menuItem.enabled = false;
            items.add(menuItem);
		}

        // Disabled, so onEntryClick ignores taps on index 7.
        menuItem = new ListItem();
        menuItem.text = "Version: " + revision;
        menuItem.enabled = false;
        items.add(menuItem);

		// Reload Configuration is offered only for revisions newer than 1.0.5
		String[] versionParts = revision.split("\\.");
		
		if (Integer.parseInt(versionParts[0]) > 1
				|| (Integer.parseInt(versionParts[0]) == 1 && Integer.parseInt(versionParts[1]) > 0)
				|| (Integer.parseInt(versionParts[0]) == 1 && Integer.parseInt(versionParts[1]) == 0 && Integer.parseInt(versionParts[2]) > 5)) {
			menuItem  = new ListItem();
            menuItem.text = "Reload Configuration";
            menuItem.enabled = true;
            items.add(menuItem);
		}

		// Set the recycler view adapter
		RecyclerView itemListView = (RecyclerView) findViewById(R.id.controlSettingsItemList);
		itemListView.setLayoutManager(new LinearLayoutManager(this));
		itemListView.setAdapter(new ItemAdapter(items, this));

        // Registered after the list is built; the Reload Configuration row depends on it through
        // backPressedDispatcher.onBackPressed.
        backPressedDispatcher.addCallback(new ActionTask(this, 0));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second onDestroy does not unregister
        // again.
        if (null != appBackgroundReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appBackgroundReceiver);
            appBackgroundReceiver = null;
        }
    }

    /**
     * A pending connection takes priority: the JSON is published to EasyCool.selectedTopic without
     * a null check. Otherwise it is written over Bluetooth, and only when both the service and the
     * json are present; if not, nothing is sent and an error is logged.
     */
    public static void sendMessage(String json) {
        if (EasyCool.connectionPending) {
            EasyCool.iotService.publish(EasyCool.selectedTopic, json);
            return;
		}
        BluetoothLeService bluetoothService = EasyCool.bluetoothService;
        if (bluetoothService != null && null != json) {
            bluetoothService.writeCharacteristic(json.getBytes());
            return;
		}
        Log.e("com.peltetix.android.easy_cool.Control_Settings.Control_Settings", "null Tx message");
	}

	@Override
	public final void onEntryClick(TextView item, int expand) {
        // expand is the row position, so it indexes items directly; taps on disabled rows do
        // nothing.
        if (!items.get(expand).enabled) return;

		if (expand == DEFAULT_INDEX) {
			Intent intent = new Intent(this, WiFi_Settings_Scan.class);
			resultLauncher.launch(intent);

		} else if (expand == 2) {

			// The direction is taken from the tapped row's displayed text, not from
			// scheduleActive; the label and the field are updated before the change is sent.
			if (item.getText().equals("Schedule: Not active")) {			// "Schedule Not Active" option
				item.setText("Schedule: Active");
                scheduleActive = true;
				setSchedule(scheduleActive);

			} else {																		// "Schedule Active" option
				item.setText("Schedule: Not active");
                scheduleActive = false;
				setSchedule(scheduleActive);
			}

		} else if (expand == 3) {
			// The update check opens only when awsBound is set; otherwise the user gets a toast
			// and no screen opens.
			if (EasyCool.awsBound) {
                Intent intent = new Intent(this, CheckUpdates.class);
				resultLauncher.launch(intent);
			} else {
				Toast.makeText(getApplicationContext(), "Not connected to the internet.", Toast.LENGTH_LONG).show();
			}
		} else if (expand == 4) {															// Notifications
            Intent intent = new Intent(this, Notifications.class);
			intent.putExtra("NotifyLowLimit", notifyLowLimit);
			intent.putExtra("NotifyHighLimit", notifyHighLimit);
			intent.putExtra("NotifyEnabled", notifyEnabled);
			resultLauncher.launch(intent);

		} else if (expand == 5) {
			// Sends a fixed calibration command for zone 0; there is no dialog or result to wait
			// for.
			sendMessage("{\"Type\":\"Change\",\"Changes\":{\"zone\":0,\"cal\":\"OK\"}}");
		} else if (expand == 6) {

			// Show the restart dialog
			View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_restart, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
			builder.setView(dialogView);

			TextView title = (TextView)dialogView.findViewById(R.id.textView2);
			TextView text = (TextView)dialogView.findViewById(R.id.restartText);
			TextView instruction = (TextView)dialogView.findViewById(R.id.restartInstructions);

			title.setText("Restart Selected");
			text.setText("Press OK to restart the control. The app will return to the selection screen. Once the restart is completed, you may connect to the thermostat again.");
			instruction.setText("Press Cancel to return to the settings screen.");

			// Cancelling or tapping Cancel only closes the dialog; the OK action is passed to
			// ClickAction with this activity.
			builder.setCancelable(true);

			builder.setNegativeButton("Cancel", new DialogButtonListener(6));
			builder.setPositiveButton("OK", new ClickAction(this, 1));
	        AlertDialog dialog = builder.create();
	        dialog.setOnShowListener(new DialogColorListener(dialog, 5));

	          dialog.show();
        } else if (expand == 8) {
			// Reload Configuration: drop the stored settings and leave this screen
			SharedPreferences preferences = getApplicationContext().getSharedPreferences("DeviceList", MODE_PRIVATE);
			// apply clears the "DeviceList" preferences asynchronously; the following commit
			// writes an empty edit synchronously.
			preferences.edit().clear().apply();
			preferences.edit().commit();
			resetRequested = true;
			// Runs the back callback registered in onCreate, with resetRequested already true.
			backPressedDispatcher.onBackPressed();
		}	
	}
    
    /**
     * Example: clockFlags 3 with false gives 3 & ~2 = 1 and sends {"Type": "Change","Changes":
     * {"zone":0,"clockFlags":1,"Schedule":0}}; clockFlags 1 with true gives 1 | 2 = 3 and Schedule
     * 1.
     */
    public final void setSchedule(Boolean scheduleActive) {
        int scheduleValue;
        
        if (scheduleActive) {
            clockFlags |= 2;
            scheduleValue = 1;
        } else {
            clockFlags &= ~2;
            scheduleValue = 0;
        }
        
        // The whole updated mask is sent alongside the Schedule value, so other bits of clockFlags
        // are re-sent as they are held here.
        String message = "{\"Type\": \"Change\",\"Changes\": {\"zone\":" + 0 + ",\"clockFlags\":" + clockFlags + ",";
        message += "\"Schedule\":" + scheduleValue + "}}";
        sendMessage(message);
    }

	/**
	 * Returns the possibly updated clockFlags and notification values with ReturnToSelect set,
	 * then closes the screen.
	 */
	public final void returnToSelect() {
		Intent data = new Intent();
		data.putExtra("ReturnToSelect", true);
		data.putExtra("NotifyLowLimit", notifyLowLimit);
		data.putExtra("NotifyHighLimit", notifyHighLimit);
		data.putExtra("NotifyEnabled", notifyEnabled);
		data.putExtra("ClockFlags", clockFlags);
        setResult(RESULT_OK, data);
        finish();
    }

}
