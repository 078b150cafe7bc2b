/*
 * Lets the user pick a WiFi network for the thermostat and enter its password. On start it shows a
 * single "Searching..." placeholder in the spinner, asks the device for SSIDs at once, and after 3
 * s runs scanTask. Incoming "RECEIVED_JSON_MESSAGE" and "APP_ENTERED_BACKGROUND" broadcasts go to
 * backgroundReceiver. The connect button and the spinner are handed to listener classes that
 * receive this activity, and the screen closes on resume if EasyCool.stopped is set.
 */
package com.peltetix.android.easy_cool.Control_Settings;

import app.glue.ConnectTimeoutTask;
import app.glue.EventReceiver;

import app.ui.listeners.ButtonClickListener;
import app.ui.listeners.DelayedTask;
import app.ui.listeners.SpinnerSelectionListener;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.DriverManager;
import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WiFi_Settings_Scan extends AppCompatActivity {
    /**
     * The spinner adapter is built on this list, so replies that change it and then notify the
     * adapter show up in the spinner.
     */
    public ArrayList<String> ssidList;
    public EditText ssidInput;
    public EditText passwordInput;
    public TextView statusText;
    public ArrayAdapter<String> spinnerAdapter;
    public final DelayedTask scanTask = new DelayedTask(this);
    public final ConnectTimeoutTask jsonMessageHandler = new ConnectTimeoutTask(3, this);
    public EventReceiver backgroundReceiver = new EventReceiver(6, this);
    public static final int DEFAULT_INDEX = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_settings_scan);

        // Initialize UI elements
        ssidInput = findViewById(R.id.editTextSsidText);
        passwordInput = findViewById(R.id.editTextPasswordText);
        statusText = findViewById(R.id.editTextStatus);
        Button connectButton = findViewById(R.id.connectButton);

        // Set connect button click listener
        connectButton.setOnClickListener(new ButtonClickListener(0, this));

        // Initialize SSID list and spinner
        ssidList = new ArrayList<>();
        // Placeholder shown until SSIDs arrive, so the spinner is never empty at first.
        ssidList.add("Searching...");
        Spinner spinner = findViewById(R.id.Spinner01);

        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_text, ssidList);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_text);
        spinner.setAdapter(spinnerAdapter);

        // Set spinner selection listener
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));

        // Register for background and JSON messages
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_ENTERED_BACKGROUND");
        // One receiver handles both actions, so device replies and background events share
        // backgroundReceiver.
        filter.addAction("RECEIVED_JSON_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(backgroundReceiver, filter);

        // Request SSIDs
        requestSsids(0);
        // A fresh main-looper handler is used and not stored, so the delayed scanTask has no
        // handle here for cancelling.
        new Handler(Looper.getMainLooper()).postDelayed(scanTask, 3000L);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a repeated onDestroy does not unregister
        // twice.
        if (null != backgroundReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(backgroundReceiver);
            backgroundReceiver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, including the first, so the screen closes as soon as it comes
        // to the front while EasyCool.stopped is set.
        if (EasyCool.stopped) {
            finish();
        }
    }

    /**
     * Example: action 0 sends {"Type":"Get SSIDs", "Action":0}; the action number is also logged
     * before sending.
     */
    public static void requestSsids(int action) {
        DriverManager.println("Action: " + action);
        Log.e("com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan", "Action: " + action);
        sendMessage("{\"Type\":\"Get SSIDs\", \"Action\":" + action + "}");
    }

    /**
     * Routes the same way as the settings screen: publish to EasyCool.selectedTopic while a
     * connection is pending. Otherwise write over Bluetooth when both the service and the json are
     * present, and if not, log an error and send nothing.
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
        Log.e("com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan", "null Tx message");
	}
}
