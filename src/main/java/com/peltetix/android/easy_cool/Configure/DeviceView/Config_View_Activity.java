/*
 * Shows and edits the settings of one device, chosen from EasyCool.thingList by the "index" intent
 * extra. onCreate binds deviceQuery to that device and this activity. It then sends a JSON label
 * request, but only for devices of class 90 and function 130, and builds an eleven-row list
 * through populateList. Tapping a row either opens a dialog whose OK button passes the typed value
 * to an InputConfirmListener, or, for row 10, sends a product-information request. updateReceiver
 * gets broadcasts only between onResume and onPause, and refreshLabel redraws the status text and
 * list and may ask the device for its configuration text.
 */
package com.peltetix.android.easy_cool.Configure.DeviceView;

import app.dialog.DialogColorListener;
import app.dialog.InputConfirmListener;
import app.dialog.SettingEntry;
import app.glue.DialogButtonListener;
import app.glue.EventReceiver;

import config.ConfigItemAdapter;
import app.model.DeviceInfo;
import config.MaxValueFilter;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.MessageHandler;
import com.peltetix.android.easy_cool.R;

import androidx.appcompat.app.AppCompatActivity;

import lookup.DeviceClassNames;

import java.util.ArrayList;

public class Config_View_Activity extends AppCompatActivity implements ListView.OnItemClickListener {
    // Log tag
    private static final String TAG = "com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity";
    // Application
    public EasyCool app;
    // Context
    public Config_View_Activity activity;
    /**
     * When the intent has no "index" extra, index stays 0, so populateList and every dialog read
     * the first entry of thingList.
     */
    public static final int DEFAULT_INDEX = 0;
    public int index = DEFAULT_INDEX;
    // Data source
    public final MessageHandler deviceQuery = new MessageHandler();
    // Status text
    public TextView statusText;

    //**************************************************
    // List View Items
    //-------------------------------------------------
    public final ArrayList<SettingEntry> items = new ArrayList<>();
    public ListView listView;
    public ConfigItemAdapter adapter;
    /**
     * While true, further taps on the Product Information row send nothing; this class sets it but
     * never sets it back to false.
     */
    public boolean requestPending = false;
    //**************************************************
    // Receive broadcasts for views
    //-------------------------------------------------
    public final EventReceiver updateReceiver = new EventReceiver(2, this);
    //**************************************************
    // Lifecycle Entry Points
    //-------------------------------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assign View
        setContentView(R.layout.activity_viewdevice);
        // Kept as a field so dialogs, adapters and the listeners built in onItemClick get this
        // activity as their context.
        activity = this;
        // The cast throws ClassCastException unless the application class is EasyCool.
        app = (EasyCool) getApplicationContext();
        Intent intent = getIntent();

        statusText = findViewById(R.id.tvConfigInfo);
        listView = findViewById(R.id.configList);

        // Without the extra, the handler is never started and no label is requested, but
        // populateList below still runs with index 0.
        if (!intent.hasExtra("index")) {
            Log.i(TAG, "ERROR: No index found");
        } else {
            index = intent.getIntExtra("index", DEFAULT_INDEX);

            // Get device
            DeviceInfo device = EasyCool.thingList.get(index);
            // Bind the handler to this view
            deviceQuery.start(device, activity);

            // Request the label if the device supports one
            if (device.deviceClass == 90 && device.deviceFunction == 130) {
                // Built by string concatenation, with the ids inserted as bare numbers; for
                // example idLow 5 and idHigh 7 give {"Type": "RQ_LBL", "b0_3":5,"b4_7":7}.
                String data = "{\"Type\": \"RQ_LBL\", " +
                        "\"b0_3\":" + device.idLow + "," +
                        "\"b4_7\":" + device.idHigh + "}";
                // Must follow deviceQuery.start, which binds the handler to this device and
                // activity first.
                deviceQuery.send(data);
            } else {
                // Devices without label support get a fixed label right away; refreshLabel then
                // shows information1 as the status and requests it if it is still null or
                // "Loading".
                device.label = "No label available.";
                refreshLabel();
            }
        }

        // Runs on every path. In the branch without label support refreshLabel has already built
        // the list, so it is built a second time here.
        populateList();
    }

    //*****************************************
    // List View Entries
    //-----------------------------------------
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unused") Integer delete = null;
        View selectedView = parent.getSelectedView();
        Object tag = view.getTag();
        if (tag != null) {
            delete = (Integer) tag;
        }
        // populateList adds its entries in index order 0 to 10, so the list position matches
        // option.index; the switch still keys on option.index.
        SettingEntry option = items.get(position);

        switch (option.index) {
            // Rows 0 and 1 open the same instance-number dialog. Row 0 is always enabled, while
            // row 1 is enabled only when manufacturerCode is 1452.
            case 0:
            case 1:
                if (option.enabled) {
                    AlertDialog alertDialog;
                    AlertDialog.Builder alertDialogBuilder;
                    LayoutInflater inflater;
                    View dialogView;
                    final EditText input;
                    final TextView title;
                    final TextView current;
                    DialogButtonListener cancelListener;
                    alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialogThemeUnified);
                    inflater = LayoutInflater.from(activity);
                    dialogView = inflater.inflate(R.layout.dialog_label_input_2, null);

                    alertDialogBuilder.setView(dialogView);
                    title = dialogView.findViewById(R.id.tvOrientationTitle);
                    current = dialogView.findViewById(R.id.tvCurrent);
                    input = dialogView.findViewById(R.id.etInputValue);

                    // The numeric input is given 252 as the limit for MaxValueFilter; the
                    // system-instance dialog below uses 15.
                    input.setFilters(new InputFilter[]{new MaxValueFilter("252")});

                    title.setText("Enter New Instance Number");
                    DeviceInfo device = EasyCool.thingList.get(index);

                    current.setText("Current Instance: " + device.deviceInstance);

                    // Add action buttons
                    alertDialogBuilder.setCancelable(true);
                    cancelListener = new DialogButtonListener(2);
                    alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
                    // The last argument tells the dialogs apart: 0 here, 1 for system instance, 3
                    // for the Information1 row and 2 for the Information2 row.
                    alertDialogBuilder.setPositiveButton("OK", new InputConfirmListener(this, input, device, 0));
                    alertDialog = alertDialogBuilder.create();
                    // Set before show() so the listener runs when the dialog first appears.
                    alertDialog.setOnShowListener(new DialogColorListener(alertDialog, 1));
                    alertDialog.show();
                }
                break;
            case 2:
                if (option.enabled) {
                    AlertDialog alertDialog;
                    AlertDialog.Builder alertDialogBuilder;
                    LayoutInflater inflater;
                    View dialogView;
                    final EditText input;
                    final TextView title;
                    final TextView current;
                    DialogButtonListener cancelListener;
                    alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialogThemeUnified);
                    inflater = LayoutInflater.from(activity);
                    dialogView = inflater.inflate(R.layout.dialog_label_input_2, null);

                    alertDialogBuilder.setView(dialogView);
                    title = dialogView.findViewById(R.id.tvOrientationTitle);
                    current = dialogView.findViewById(R.id.tvCurrent);
                    input = dialogView.findViewById(R.id.etInputValue);

                    // Same numeric layout as rows 0 and 1, but the value passed to MaxValueFilter
                    // is 15.
                    input.setFilters(new InputFilter[]{new MaxValueFilter("15")});

                    title.setText("Enter New System Instance Number");
                    DeviceInfo device = EasyCool.thingList.get(index);

                    current.setText("Current Instance: " + device.systemInstance);

                    // Add action buttons
                    alertDialogBuilder.setCancelable(true);
                    cancelListener = new DialogButtonListener(1);
                    alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
                    alertDialogBuilder.setPositiveButton("OK", new InputConfirmListener(this, input, device, 1));
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setOnShowListener(new DialogColorListener(alertDialog, 2));
                    alertDialog.show();
                }
                break;
            // The Information2 row has no enabled check, but populateList always enables it.
            case 4:
                {
                    AlertDialog alertDialog;
                    AlertDialog.Builder alertDialogBuilder;
                    LayoutInflater inflater;
                    View dialogView;
                    final EditText input;
                    final TextView title;
                    final TextView current;
                    DialogButtonListener cancelListener;
                    alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialogThemeUnified);
                    inflater = LayoutInflater.from(activity);
                    // Free-text layout: it reads etInputText instead of etInputValue and sets no
                    // input filter.
                    dialogView = inflater.inflate(R.layout.dialog_label_input, null);

                    alertDialogBuilder.setView(dialogView);
                    title = dialogView.findViewById(R.id.tvOrientationTitle);
                    current = dialogView.findViewById(R.id.tvCurrent);
                    input = dialogView.findViewById(R.id.etInputText);

                    title.setText("Enter Configuration 2 Text");
                    input.setHint("Enter text here.");
                    DeviceInfo device = EasyCool.thingList.get(index);

                    current.setText("Current text: " + device.information2);


                    // Add action buttons
                    alertDialogBuilder.setCancelable(true);
                    cancelListener = new DialogButtonListener(3);
                    alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
                    alertDialogBuilder.setPositiveButton("OK", new InputConfirmListener(this, input, device, 2));
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setOnShowListener(new DialogColorListener(alertDialog, 3));
                    alertDialog.show();
                }
                break;
            // Information3 is shown disabled and a tap does nothing.
            case 5:
                // Nothing
                break;
            case 3:
                {
                    AlertDialog alertDialog;
                    AlertDialog.Builder alertDialogBuilder;
                    LayoutInflater inflater;
                    View dialogView;
                    final EditText input;
                    final TextView title;
                    final TextView current;
                    DialogButtonListener cancelListener;
                    alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialogThemeUnified);
                    inflater = LayoutInflater.from(activity);
                    dialogView = inflater.inflate(R.layout.dialog_label_input, null);

                    alertDialogBuilder.setView(dialogView);
                    title = dialogView.findViewById(R.id.tvOrientationTitle);
                    current = dialogView.findViewById(R.id.tvCurrent);
                    input = dialogView.findViewById(R.id.etInputText);

                    title.setText("Enter Configuration 1 Text");
                    input.setHint("Enter text here.");
                    DeviceInfo device = EasyCool.thingList.get(index);

                    current.setText("Current text: " + device.information1);

                    // Add action buttons
                    alertDialogBuilder.setCancelable(true);
                    cancelListener = new DialogButtonListener(5);
                    alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
                    alertDialogBuilder.setPositiveButton("OK", new InputConfirmListener(this, input, device, 3));
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setOnShowListener(new DialogColorListener(alertDialog, 0));
                    alertDialog.show();
                }
                break;
            // Manufacturer, Class, Function and Unique Number are read-only rows.
            case 6:
            case 7:
            case 8:
            case 9:
                // Nothing
                break;
            // The Product Information row shows an empty value until the device answers this
            // request.
            case 10:
                if (!requestPending) {
                    // Update display and request an update
                    statusText.setText("Retrieving...");
                    DeviceInfo device = EasyCool.thingList.get(index);
                    // For example, address 12 gives {"Type": "RQ_PI","address":12}.
                    String txMessage = "{\"Type\": \"RQ_PI\"," +
                            "\"address\":" + device.address + "}";

                    deviceQuery.send(txMessage);
                    // Set only after send, so a second tap before the flag is cleared sends no
                    // duplicate request.
                    requestPending = true;
                }
                break;
        }
    }

    /**
     * Rebuilds every row from the device's current fields and attaches a new adapter, so
     * refreshLabel can call this after each change to show fresh values.
     */
    public final void populateList() {
        DeviceInfo device = EasyCool.thingList.get(index);
        DeviceClassNames deviceClassNames = new DeviceClassNames(1);

        // Without the clear, each call would append another eleven rows after the old ones.
        items.clear();

        SettingEntry settingEntry = new SettingEntry();
        settingEntry.index = 0;
        settingEntry.label = "Address:";
        settingEntry.value = String.valueOf(device.address);
        settingEntry.enabled = true;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 1;
        settingEntry.label = "Device Instance:";
        settingEntry.value = String.valueOf(device.deviceInstance);
        // Instance editing depends only on this manufacturer code; with any other code the row is
        // shown but its dialog never opens.
        if (device.manufacturerCode == 1452) {
            settingEntry.enabled = true;
        } else {
            settingEntry.enabled = false;
        }
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 2;
        settingEntry.label = "System Instance:";
        settingEntry.value = String.valueOf(device.systemInstance);
        if (device.manufacturerCode == 1452) {
            settingEntry.enabled = true;
        } else {
            settingEntry.enabled = false;
        }
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 3;
        settingEntry.label = "Information1:";
        // Information fields are copied as they are, so a null or "Loading" value appears in the
        // row until a later populateList call.
        settingEntry.value = device.information1;
        settingEntry.enabled = true;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 4;
        settingEntry.label = "Information2:";
        settingEntry.value = device.information2;
        settingEntry.enabled = true;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 5;
        settingEntry.label = "Information3:";
        settingEntry.value = device.information3;
        settingEntry.enabled = false;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 6;
        settingEntry.label = "Manufacturer:";

        int manufacturer = device.manufacturerCode;

        // Only two codes map to names. Any other code is shown raw, so 300 becomes "unknown: 300".
        if (manufacturer == 717) {
            settingEntry.value = "Yacht Devices";
        } else if (manufacturer == 1452) {
            settingEntry.value = "Example Climate";
        } else {
            settingEntry.value = "unknown: " + manufacturer;
        }

        settingEntry.enabled = false;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 7;
        settingEntry.label = "Class:";
        // Both class and function names come from DeviceClassNames; the function lookup needs the
        // class as well.
        settingEntry.value = deviceClassNames.className(device.deviceClass);
        settingEntry.enabled = false;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 8;
        settingEntry.label = "Function:";
        settingEntry.value = deviceClassNames.functionName(device.deviceClass, device.deviceFunction);
        settingEntry.enabled = false;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 9;
        settingEntry.label = "Unique Number:";
        settingEntry.value = String.valueOf(device.uniqueNumber);
        settingEntry.enabled = false;
        items.add(settingEntry);

        settingEntry = new SettingEntry();
        settingEntry.index = 10;
        settingEntry.label = "Product Information:";
        // Left enabled with an empty value so the row can be tapped to fetch product information.
        settingEntry.value = "";
        settingEntry.enabled = true;
        items.add(settingEntry);

        // A new adapter is attached on each call, and the click listener is set again so the
        // rebuilt list still routes taps to onItemClick.
        adapter = new ConfigItemAdapter(activity, items, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
    }

    // View has been paused
    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no broadcasts reach this activity while it
        // is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    // We are back in the foreground again
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter;

        filter = new IntentFilter();

        // Covers the app going to the background plus the helper message and data broadcasts that
        // deliver device answers.
        filter.addAction("APP_ENTERED_BACKGROUND");
        // Helper
        filter.addAction("HELPER_MSG");
        filter.addAction("HELPER_DATA");

        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
        // Checked after registering, so a stopped app closes this screen and onPause and onDestroy
        // still unregister the receiver.
        if (EasyCool.stopped)
            finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);

        // Releases the handler started in onCreate once the activity is gone.
        deviceQuery.stop();
    }

    /**
     * Shows the device label as the status for label-capable devices and information1 for all
     * others, then rebuilds the list.
     */
    public final void refreshLabel() {
        DeviceInfo device = EasyCool.thingList.get(index);
        String data;
        // Check if the device supports a label
        if (device.deviceClass == 90 && device.deviceFunction == 130) {
            statusText.setText(device.label);
            populateList();
        } else {
            device.label = "No label available.";
            statusText.setText(device.information1);
            populateList();
        }

        // Both null and "Loading" count as not yet loaded, so every call repeats the RQ_CI request
        // until information1 holds another value.
        if (device.information1 == null || device.information1.equals("Loading")) {
            device.information1 = "Loading";
            data = "{\"Type\": \"RQ_CI\", " +
                    "\"address\":" + device.address + "}";

            deviceQuery.send(data);
        }
    }
}
