/*
 * Application object that holds the app's shared connection state in static fields and ties
 * together the Bluetooth, AWS and IoT services. onCreate restores the user details, cached thing
 * list and account state from SharedPreferences, registers a local broadcast receiver, requests
 * the push token and registers for process lifecycle events. Those events bind the services
 * (onStart for Bluetooth, onResume for AWS and IoT), announce going to background (onPause) and
 * tear connections down (onStop). connect, disconnect and scheduleConnectRetry drive the link to
 * the selected thing by posting connectRetryTask on a main-looper handler that ConnectionCheckTask
 * also checks.
 */
package com.peltetix.android.easy_cool;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.glue.ConnectTimeoutTask;
import app.glue.EventReceiver;
import app.glue.MultiCallback;
import app.model.DeviceInfo;
import app.model.LabelEntry;
import app.ui.listeners.DelayedTask;

import com.amazonaws.models.nosql.Thing;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.AWS.IoT_Service;
import com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService;
import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;

import java.util.ArrayList;

import user.UserDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyCool extends Application implements DefaultLifecycleObserver {
    public static String accountState = "";
    public static UserDetails userDetails;
    /**
     * Set to this in onCreate. onResume binds the IoT service through it.
     */
    public EasyCool app;
    public static int reconnectCount = 0;

    public static BluetoothLeService bluetoothService;
    /**
     * Kept as a field because unbindService in onStop must receive the same instance that was
     * passed to bindService.
     */
    public final BoundServiceConnection bluetoothConnection =
            new BoundServiceConnection(0);
    public static Boolean bluetoothConnecting = false;
    public static Boolean bluetoothConnected = false;
    public static Boolean awsBound = false;
    public static Boolean awsReady = false;
    public static Boolean iotBound = false;
    /**
     * Set by connect and by the missed-response handling in ConnectionCheckTask. In connect it
     * ends up holding the IoT subscribe result when IoT is up.
     */
    public static Boolean connectionPending = false;

    /**
     * Things restored from the stored account JSON in onCreate. SelectThingActivity filters and
     * displays this same list.
     */
    public static ArrayList<Thing> things = new ArrayList<>();
    public static AWS_Service awsService;
    public static IoT_Service iotService;
    public static Handler mainHandler;
    public static Intent awsServiceIntent;
    public static Intent iotServiceIntent;
    public final BoundServiceConnection awsConnection =
            new BoundServiceConnection(1);
    public final EventReceiver backgroundReceiver =
            new EventReceiver(12, this);
    public static boolean iotConnected;
    public final DelayedTask iotConnection = new DelayedTask(1);
    public final BoundServiceConnection iotServiceConnection =
            new BoundServiceConnection(2);
    public static ArrayList<DeviceInfo> thingList = new ArrayList<>();
    public static ArrayList<LabelEntry> thingPaths = new ArrayList<>();
    /**
     * Type and name joined by a space: the IoT topic that disconnect unsubscribes from.
     */
    public static String selectedTopic;
    public static Thing selectedThing;
    public final MyFirebaseMessagingService pushService =
            new MyFirebaseMessagingService();
    public final ConnectTimeoutTask connectRetryTask =
            new ConnectTimeoutTask(11, this);
    /**
     * Null until the first scheduleConnectRetry call, which creates it on the main looper.
     */
    public static Handler retryHandler;
    /**
     * Epoch seconds of the last connection attempt, compared against the 30 s window in
     * ConnectionCheckTask.
     */
    public static long lastAttemptTime;
    /**
     * Set in onStop. SelectThingActivity clears it when a thing is picked.
     */
    public static boolean stopped = false;
    public static Boolean useCelsius;
    // This phone's FCM token, added to the account's push list once the account is loaded
    public static String pushToken;
    // Shows the dark-mode icon on the HVAC screen
    public static boolean darkMode;

    // Subscribes to the selected thing over WiFi, resets Bluetooth and schedules a connection attempt
    public final void connect() {
        Log.e("EasyCool", "Connect called");
        // Stamping the time here gives ConnectionCheckTask a fresh starting point for its 30 s
        // reconnect window.
        bluetoothConnecting = false;
        lastAttemptTime = System.currentTimeMillis() / 1000L;
        connectionPending = true;
        // When IoT is bound and connected, connectionPending takes the subscribe result, so a
        // failed subscribe leaves it false. selectedThing must be set on this path.
        if (iotBound && iotConnected) {
            // Subscribe to the wifi connection
            String topic = selectedThing.type + " " + selectedThing.name;
            connectionPending = iotService.subscribe(topic);
        }
        // Bluetooth is always dropped and the retry is posted with no delay, so connectRetryTask
        // rebuilds the link. bluetoothService must already be bound here.
        bluetoothService.disconnect();
        bluetoothConnected = false;
        scheduleConnectRetry(0);
    }

    // Disconnects all connections and clears tasks
    public final void disconnect() {
        Log.e("EasyCool", "DISCONNECT CALLED, topic:" + selectedTopic);
        // Each step is null-guarded, so this can run before any service has been bound.
        if (iotService != null) {
            iotService.unsubscribe(selectedTopic);
        }
        if (retryHandler != null) {
            retryHandler.removeCallbacks(connectRetryTask);
        }
        if (bluetoothService != null) {
            bluetoothService.disconnect();
        }
    }

    // Schedules connection attempt after Milliseconds passed
    public final void scheduleConnectRetry(int milliseconds) {
        // Removing pending callbacks before posting keeps at most one connectRetryTask queued, so
        // calling this twice quickly just reschedules it.
        if (retryHandler == null) {
            retryHandler = new Handler(Looper.getMainLooper());
        } else {
            retryHandler.removeCallbacks(connectRetryTask);
        }
        retryHandler.postDelayed(connectRetryTask, milliseconds);
    }

    // Label stored for the bus device with these NAME words, or "" when there is none
    public final String getLabel(int idLow, int idHigh) {
        // Linear scan of thingPaths: the first entry whose bank and address both match wins, and
        // the empty string doubles as not-found.
        for (LabelEntry entry : thingPaths) {
            if (entry.bank == idLow && entry.address == idHigh) {
                return entry.label;
            }
        }
        return "";
    }

    // Saves the device list
    public final void saveThingList() {
        SharedPreferences prefs =
                getSharedPreferences("DeviceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Gson serialises the whole thingList, and ThingListTypeToken describes the same
        // ArrayList<DeviceInfo> type for reading it back. apply() writes asynchronously.
        String json = new Gson().toJson(thingList);
        editor.putString("DeviceList", json);
        editor.apply();
    }

    /*
        CYCLE METHODS
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        // Loads user details
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "user_details", Context.MODE_PRIVATE);
        userDetails = new UserDetails();
        if (sp != null) {
            userDetails.firstName = sp.getString("userName", "");
            userDetails.lastName = sp.getString("familyName", "");
            userDetails.password = sp.getString("password", "");
            userDetails.email = sp.getString("email", "");
            userDetails.thingList = sp.getString("thing_list", "");
        }
        // thingList holds a JSON object with a Things array. Each item's Control_Type,
        // Serial_number, FW_Rev, Paired and Name go to type, name, location, value and status.
        // things is replaced before the loop, so a JSONException partway keeps only the items read
        // so far. An empty string skips parsing and keeps the existing list.
        if (!userDetails.thingList.equals("")) {
            String mThingData = (String) userDetails.thingList;
            try {
                JSONObject obj = new JSONObject(mThingData);
                JSONArray arr = obj.getJSONArray("Things");
                things = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    Thing thing = new Thing();
                    thing.type = item.getString("Control_Type");
                    thing.name = item.getString("Serial_number");
                    thing.location = item.getString("FW_Rev");
                    thing.value = item.getString("Paired");
                    thing.status = item.getString("Name");
                    things.add(thing);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences accountPrefs = getApplicationContext().getSharedPreferences("account_details",
                Context.MODE_PRIVATE);
        // An empty stored first name is treated as a new account, and that state is written back.
        // Otherwise the saved state is read, defaulting to "new". BoundServiceConnection logs in
        // only when this is "confirmed".
        if (sp != null) {
            if (userDetails.firstName.equals("")) {
                accountState = "new";
                SharedPreferences prefs =
                        getSharedPreferences("account_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("state", accountState);
                ed.apply();
            } else {
                accountState = accountPrefs.getString("state", "new");
            }
        } else {
            accountState = "new";
            SharedPreferences prefs =
                    getSharedPreferences("account_details", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("state", accountState);
            ed.apply();
        }

        // iotConnected starts false on each process start, so nothing subscribes over WiFi until
        // it is set again.
        iotConnected = false;
        // Message Receiver Setup
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        // These actions reach backgroundReceiver through LocalBroadcastManager, so only broadcasts
        // sent inside this process are delivered.
        IntentFilter statusChangeReceiverFilter = new IntentFilter();
        statusChangeReceiverFilter.addAction("BA_COGNITO_CONNECTED");
        statusChangeReceiverFilter.addAction("FBMS_TOKEN");
        statusChangeReceiverFilter.addAction("BA_PUSH_TOKENS");
        statusChangeReceiverFilter.addAction("BT_DISCONNECTED");
        statusChangeReceiverFilter.addAction("BT_PASSWORD_RESPONSE");
        statusChangeReceiverFilter.addAction("IOT_CONNECTED_TO_PHONE");
        statusChangeReceiverFilter.addAction("BT_ADAPTER_ERROR");
        statusChangeReceiverFilter.addAction("BT_SCAN_COMPLETE");
        localBroadcastManager.registerReceiver(backgroundReceiver,
                statusChangeReceiverFilter);

        // Requests the push token and hands it to the messaging service
        pushService.app = this;
        FirebaseMessaging messaging;
        // getToken() returns a Task, and the listener is called once that request completes.
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        MultiCallback listener = new MultiCallback(16, pushService);
        messaging.getToken().addOnCompleteListener(listener);

        // Defaults to false when the flag has never been stored.
        useCelsius = getSharedPreferences("example.android.easyzone_rv",
                Context.MODE_PRIVATE).getBoolean("com.example.app.celsius",
                false);
        // Handle when the app goes to background
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        // The process-wide onPause fires after the last activity pauses, and this broadcast lets
        // receivers react to the app leaving the foreground.
        Intent localIntent = new Intent("APP_ENTERED_BACKGROUND");
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // A null intent marks the first resume, so the AWS service is bound once per process.
        // Later resumes only log in again when the service is ready and reports loginNeeded.
        if (awsServiceIntent == null) {
            awsServiceIntent = new Intent(getApplicationContext(),
                    AWS_Service.class);
            bindService(awsServiceIntent, awsConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            // service already up, log in again if needed
            if (awsReady && awsService.loginNeeded) {
                awsService.login();
            }
        }
        // Bound once, like AWS. A false result from bindService is only logged, and since the
        // intent stays set, later resumes do not bind again.
        if (iotServiceIntent == null) {
            iotServiceIntent = new Intent(getApplicationContext(),
                    IoT_Service.class);
            boolean dBind =
                    app.bindService(iotServiceIntent, iotServiceConnection,
                            Context.BIND_AUTO_CREATE);
            if (!dBind) {
                Log.e("EasyCool", "BINDING IOT FAILED.");
            }
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Context context = this;
        // On Android 12 and later the service is bound only when BLUETOOTH_CONNECT is granted (0
        // is PERMISSION_GRANTED). Earlier versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.BLUETOOTH_CONNECT) == 0) {
                if (bluetoothService == null) {
                    Intent isBindIntent =
                            new Intent(this, BluetoothLeService.class);
                    bindService(isBindIntent, bluetoothConnection,
                            BIND_AUTO_CREATE);
                } else {
                    if (bluetoothService.connected) {
                        Log.e("EasyCool", "is Bound = true");
                    }
                }
                // bindService delivers the service later through bluetoothConnection. On a first
                // start bluetoothService is therefore still null here, and initialize only runs
                // when a bound, connected service already exists.
                if (bluetoothService != null &&
                        bluetoothService.connected) {
                    bluetoothService.initialize();
                }
            }
        } else {
            if (bluetoothService == null) {
                Intent isBindIntent =
                        new Intent(this, BluetoothLeService.class);
                bindService(isBindIntent, bluetoothConnection,
                        BIND_AUTO_CREATE);
            } else {
                if (bluetoothService.connected) {
                    Log.e("EasyCool", "is Bound = true");
                }
            }
            if (bluetoothService != null &&
                    bluetoothService.connected) {
                bluetoothService.initialize();
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Marks the app stopped and closes the MQTT session. Errors from that disconnect are
        // logged, not thrown.
        stopped = true;
        if (iotService != null) {
            try {
                if (iotService.mqttManager != null) {
                    iotService.connected = false;
                    iotService.mqttManager.disconnect();
                }
            } catch (final Exception e) {
                Log.w(IoT_Service.class.getName(),
                        "Disconnect error.", e);
            }
        }

        if (bluetoothService != null) {
            // disconnect() unsubscribes the selected topic, cancels the queued retry and drops
            // Bluetooth before the service is unbound.
            disconnect();
            if (bluetoothService.connected) {
                unbindService(bluetoothConnection);
                // Unbinding reports no disconnect, so the next onStart binds again
                bluetoothService = null;
            }
        }
    }
}
