/*
 * Shows the devices from the shared EasyCool.thingList that match a known device class and
 * function, and opens a configuration screen for the one tapped. onCreate binds the list view and
 * starts a MessageHandler. onResume registers the broadcast receiver, restarts the handler if
 * needed and rebuilds the list. It also finishes the screen with result code 200 once
 * EasyCool.stopped is set. onPause and onDestroy unregister the receiver and stop the handler, so
 * each resume/pause pair sets up and tears down the connection. A tap launches
 * Config_View_Activity with the chosen device's position in thingList.
 */
package com.peltetix.android.easy_cool.Configure;

import config.ConfigItemAdapter;
import app.model.DeviceInfo;
import app.glue.EventReceiver;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.MessageHandler;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callbacks.ResultCallback;
import com.peltetix.android.easy_cool.R;

public class Config_Select_Activity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds only the DeviceInfo entries whose class and function matched a known type, so a row
     * position here can differ from the entry's position in EasyCool.thingList.
     */
    public ArrayList items;
    public ConfigItemAdapter adapter;
    public ListView listView;
    /**
     * Self reference assigned in onCreate and used as the Context for the adapter and for the
     * launch Intent; it is null until onCreate runs.
     */
    public Config_Select_Activity activity;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered in onResume and unregistered in onPause; onDestroy unregisters it once more and
     * then sets it to null.
     */
    public EventReceiver receiver = new EventReceiver(1, this);
    public MessageHandler connection;
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = this.registerForActivityResult(new StartActivityForResult(), new ResultCallback(2));

    @Override
    public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.activity_device_config);
            this.activity = this;
            this.listView = (ListView) Config_Select_Activity.this.findViewById(R.id.config_select_list);
            this.listView.setOnItemClickListener(this);
            TextView textView = (TextView) Config_Select_Activity.this.findViewById(R.id.config_select_title);
            // The handler is started here and stopped in onPause; onResume starts it again only
            // while its registered flag is false.
            MessageHandler connection = new MessageHandler();
            this.connection = connection;
            connection.start(new DeviceInfo(), this);
            textView.setText("Device Configuration");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public final void onDestroy() {
            super.onDestroy();
            // LocalBroadcastManager returns quietly when asked to remove a receiver that is not
            // registered, so calling it again after onPause does no harm; setting the field to
            // null keeps this block from running twice.
            if (this.receiver != null) {
                LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
                broadcaster.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
            this.connection.stop();
        }


    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, Config_View_Activity.class);
        // The tapped position indexes items, not thingList, so the stored index maps it back.
        // Example: if thingList entry 0 has no known type and entry 1 does, row 0 carries index 1.
        intent.putExtra("index", ((DeviceInfo) this.items.get(position)).index);
        this.resultLauncher.launch(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        broadcaster.unregisterReceiver(this.receiver);
        this.connection.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_ENTERED_BACKGROUND");
        intentFilter.addAction("APP_BT_JUST_CONNECTED");
        intentFilter.addAction("BT_PASSWORD_RESPONSE");
        intentFilter.addAction("HELPER_MSG");
        intentFilter.addAction("HELPER_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);
        // Skips start when the handler is still registered, so it is not started twice.
        if (!this.connection.registered) {
            this.connection.start(new DeviceInfo(), this);
        }
        // Rebuilt on every resume, so changes made to thingList while another screen was showing
        // appear here.
        this.populateDeviceList();
        // Checked after the receiver is registered; finish() still leads to onPause, which
        // unregisters it and stops the handler.
        if (EasyCool.stopped) {
            this.setResult(200, new Intent());
            this.finish();
        }
    }

    public final void populateDeviceList() {
            // Created on first use and emptied on later calls, so the list object the adapter
            // receives stays the same across rebuilds.
            if (items == null)
                items = new ArrayList();
            items.clear();
            // Triples of device class, device function and display name
            Object[] deviceTypes = new Object[]{10, 120, "Certification Tool", 10, 121, "OneNet Certification Tool", 10, 122, "OneNet GCT NMEA Side", 10, 123, "OneNet GCT OneNet Side", 10, 130, "Diagnostic", 10, 140, "Bus traffic logger", 20, 110, "Alarm Enunciator", 20, 130, "EPIRB", 20, 135, "Man Overboard", 20, 140, "Voyage Data Recorder", 20, 150, "Camera", 25, 130, "PC Gateway", 25, 131, "NMEA to Analog Gateway", 25, 132, "Analog Gateway to NMEA", 25, 133, "NMEA to Serial Gateway", 25, 135, "NMEA 0183 Gateway", 25, 136, "NMEA Network Gateway", 25, 137, "NMEA Wireless Gateway", 25, 138, "Digital NMEA 2000 Gateway", 25, 139, "Modbus to NMEA 2000", 25, 140, "Router", 25, 150, "Bridge", 25, 160, "Repeater", 30, 130, "Binary Event Monitor", 30, 140, "Load Controller", 30, 141, "AC/DC Input", 30, 150, "Function Controller", 35, 140, "Engine", 35, 141, "DC Generator/Alternator", 35, 142, "Solar Panel", 35, 143, "Wind Generator", 35, 144, "Fuel Cell", 35, 145, "Network Power Supply", 35, 151, "AC generator", 35, 152, "AC Bus", 35, 153, "AC Mains", 35, 154, "AC output", 35, 160, "Battery Charger", 35, 161, "Battery Charger/Inverter", 35, 162, "Power Converter Inverter", 35, 163, "Power Converter DC", 35, 170, "Battery", 35, 180, "Engine Gateway", 35, 201, "Filters", 40, 130, "Follow up Controller", 40, 140, "Mode Controller", 40, 150, "Auto Pilot", 40, 155, "Rudder", 40, 160, "Heading Sensors", 40, 170, "Trim tab interceptors", 40, 180, "Attitude control", 40, 190, "Transom lift sensor", 40, 195, "Transom lift controller", 50, 130, "Engine room Monitoring", 50, 140, "Engine", 50, 141, "DC Generator/alternator", 50, 145, "Thruster Engine", 50, 147, "Thruster Motor", 50, 150, "Engine Controller", 50, 151, "AC Generator", 50, 155, "Motor", 50, 160, "Engine Gateway", 50, 165, "Transmission", 50, 170, "Throttle/shift control", 50, 180, "Actuator", 50, 190, "Gauge interface", 50, 200, "Gauge Large", 50, 201, "Filters", 50, 210, "Gauge Small", 60, 130, "Bottom Depth", 60, 134, "Speed/Temp", 60, 135, "Bottom depth/speed", 60, 136, "Depth/speed/temp", 60, 140, "Attitude", 60, 145, "Position (GNSS)", 60, 150, "Position (LORAN C)", 60, 155, "Speed", 60, 160, "Turn Rate indicator", 60, 170, "Integrated Nav", 60, 175, "Integrated Nav System", 60, 190, "Navigation Management", 60, 195, "Automatic ID system", 60, 196, "AIS Shore Based", 60, 197, "AIS Airborne", 60, 200, "Radar", 60, 201, "Infrared Imaging", 60, 205, "ECDIS", 60, 210, "ECS", 60, 220, "Direction finder", 60, 230, "Voyage Status", 65, 130, "Class A Mobile", 65, 132, "Class B SO", 65, 134, "Class C CS", 65, 136, "SAR Airborne", 65, 140, "AIS Man Overboard", 65, 142, "AIS Personal locator beacon", 65, 144, "AIS Search and rescue", 65, 146, "AIS EPIRB", 65, 150, "Aid to navigation type 1", 65, 152, "Aid to navigation type 2", 65, 154, "Aid to navigation type 3", 65, 156, "Mobile Aid to navigation", 65, 160, "AIS Base station", 65, 162, "AIS repeater", 65, 164, "Limited Base station", 65, 170, "AIS VHF Data Exchange System", 66, 130, "AIS Receive only", 66, 140, "AIS Transmit only", 70, 130, "EPIRB", 70, 140, "AIS", 70, 150, "DSC", 70, 160, "Data RX/TX", 70, 170, "Satellite", 70, 171, "Cellular Data Network", 70, 180, "Radio Telephone (HF/MF)", 70, 190, "Radio Telephone", 70, 192, "Remote Radio MKD", 75, 130, "Temperature", 75, 140, "Pressure", 75, 150, "Fluid Level", 75, 160, "Flow", 75, 170, "Humidity", 80, 130, "Time/Date Systems", 80, 140, "VDR", 80, 150, "Integrated Instrumentation", 80, 160, "General purpose displays", 80, 170, "General Sensor Box", 80, 180, "Weather instruments", 80, 190, "Transducer /general", 80, 200, "NMEA 0183 converter", 85, 130, "Atmospheric", 85, 160, "Aquatic", 90, 130, "HVAC", 100, 110, "Anchor Windlass", 100, 130, "Scale", 100, 140, "Elevator Controller", 110, 130, "Button Interface", 110, 135, "Switch Interface", 110, 140, "Analog Interface", 120, 130, "Display", 120, 135, "Display Interface", 120, 140, "Alarm Enunciator", 125, 130, "Multimedia Player", 125, 140, "Multimedia Controller", 126, 130, "Lighting controller"};
            for (int i = 0; i < EasyCool.thingList.size(); i++) {
                DeviceInfo deviceInfo = (DeviceInfo) EasyCool.thingList.get(i);
                String str = "";
                int deviceClass = deviceInfo.deviceClass;
                int deviceFunction = deviceInfo.deviceFunction;
                // The table is flat, so the search steps by three and reads class, function and
                // name at pos, pos+1 and pos+2.
                int max = deviceTypes.length;
                int pos = 0;
                // Linear search that stops at the first match. Example: class 25, function 130
                // skips the 6 triples of class 10 and the 5 of class 20, so it matches at pos 33
                // and yields "PC Gateway". Repeated names such as "EPIRB" sit under different
                // classes, so a given pair matches at most one of them.
                while (pos < max) {
                    if (deviceClass == ((Integer) deviceTypes[pos]).intValue() && deviceFunction == ((Integer) deviceTypes[pos + 1]).intValue()) {
                        str = (String) deviceTypes[pos + 2];
                        break;
                    }
                    pos += 3;
                }
                // An empty string means no pair matched, so that device gets no row; the name is
                // used only for this test and is not stored.
                if (!str.equals("")) {
                    // Overwritten on each rebuild, so it always holds the entry's current position
                    // in thingList.
                    deviceInfo.index = i;
                    items.add(deviceInfo);
                }
            }
            // A new adapter is built over the rebuilt list on each call rather than updating the
            // old one.
            adapter = new ConfigItemAdapter(activity, items, 0);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Sets the same listener again that onCreate already set, and allows long clicks on
            // the rows.
            listView.setOnItemClickListener(this);
            listView.setLongClickable(true);
        }
    }
