/*
 * Device list screen: shows the stored things whose type is "EasyCool" and reacts to taps. A tap
 * stores the choice in EasyCool's statics, subscribes to the thing's IoT topic when IoT is
 * connected, runs the app-wide connect and opens DeviceSelectActivity. A long tap opens a rename
 * dialog. A local broadcast receiver, registered in onCreate and removed in onDestroy, handles
 * account and message events. A topic subscribed here is unsubscribed when the screen resumes, and
 * when IoT is down a missed check is posted one second after the tap and cancelled on resume.
 */
package com.peltetix.android.easy_cool;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.dialog.DialogColorListener;
import app.glue.ConnectTimeoutTask;
import app.glue.EventReceiver;
import app.results.ResultCallback;
import app.ui.listeners.ActionTask;
import app.ui.listeners.ButtonClickListener;

import com.amazonaws.models.nosql.Thing;
import com.peltetix.android.easy_cool.SelectSettings.SelectSettings;

import java.util.Objects;

public class SelectThingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    public static final int REQUEST_NONE = 0;
    public EasyCool app;
    public ListView thingListView;
    public SelectThingActivity self;
    public ThingAdapter thingAdapter;
    /**
     * True between onPause and onResume, and the Incorrect Device toast is skipped while it is
     * set.
     */
    public Boolean paused = false;
    /**
     * Topic subscribed by connectToThing. onResume unsubscribes and clears it when the user comes
     * back to this screen.
     */
    public String pendingTopic;
    public Handler handler;
    /**
     * Back-press dispatcher taken at construction. onCreate adds an ActionTask callback to it.
     */
    public final OnBackPressedDispatcher activityResultLauncher = getOnBackPressedDispatcher();
    public final ThingListObserver adapterObserver =
            new ThingListObserver(0, this);
    public final ConnectTimeoutTask missedCheckTask =
            new ConnectTimeoutTask(12, this);
    /**
     * Shared by the settings button and the device screen. Both results go to ResultCallback with
     * this activity.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this));
    public EventReceiver broadcastReceiver =
            new EventReceiver(14, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_thing);
        app = (EasyCool) getApplicationContext();
        self = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.main_menu);

        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setTitle("Devices");

        // Any existing Bluetooth link is dropped when the list is created.
        if (EasyCool.bluetoothService != null) {
            EasyCool.bluetoothService.disconnect();
        }
        thingListView = findViewById(R.id.thing_list_view);
        // Add click listeners to the device list
        thingListView.setOnItemClickListener(this);
        thingListView.setLongClickable(true);
        thingListView.setOnItemLongClickListener(this);
        handler = new Handler(Looper.getMainLooper());
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        IntentFilter statusChangeReceiverFilter = new IntentFilter();
        statusChangeReceiverFilter.addAction("BA_COGNITO_CONNECTED");
        statusChangeReceiverFilter.addAction("BA_COGNITO_SIGNUP");
        statusChangeReceiverFilter.addAction("DYNAMO_CREATED_NEW_USER");
        statusChangeReceiverFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SENT");
        statusChangeReceiverFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS");
        statusChangeReceiverFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL");
        statusChangeReceiverFilter.addAction("AWS_SERVICE_RESEND_CODE_RESPONSE");
        statusChangeReceiverFilter.addAction("RECEIVED_JSON_MESSAGE");
        statusChangeReceiverFilter.addAction("BT_PASSWORD_RESPONSE");
        statusChangeReceiverFilter.addAction("DYNAMO_UPDATED");
        localBroadcastManager.registerReceiver(broadcastReceiver,
                statusChangeReceiverFilter);

        // Non-EasyCool things are removed in place from the shared EasyCool.things, and i--
        // re-checks the element that shifted into slot i. Example: [EasyCool, A, B] removes A at
        // i=1, steps back, then finds B at i=1 and removes it too, leaving [EasyCool].
        for (int i = 0; i < EasyCool.things.size(); i++) {
            Thing temp = (Thing) EasyCool.things.get(i);
            if (!temp.type.equals("EasyCool")) {
                EasyCool.things.remove(i);
                i--;
            }
        }
        // The adapter wraps that same list, so click positions index EasyCool.things directly.
        thingAdapter = new ThingAdapter(self, EasyCool.things);
        thingListView.setAdapter(thingAdapter);
        thingAdapter.notifyDataSetChanged();
        // Add click listeners to the device list
        thingListView.setOnItemClickListener(this);
        thingListView.setLongClickable(true);
        thingListView.setOnItemLongClickListener(this);
        thingAdapter.registerDataSetObserver(adapterObserver);

        if (!EasyCool.awsBound &&
                EasyCool.awsReady) {
            EasyCool.awsService.login();
        }
        // Registers the back-press callback
        ActionTask task = new ActionTask(this, 3);
        OnBackPressedDispatcher dispatcher = activityResultLauncher;
        dispatcher.addCallback(task);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Clicks on the action view reach onClick, which acts only on the settings button id.
        menu.findItem(R.id.action_settings).getActionView().setOnClickListener(this);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // broadcastReceiver is nulled after unregistering, so it is only removed once.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_settings_button) {
            Intent intent =
                    new Intent(self, SelectSettings.class);
            settingsLauncher.launch(intent);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The type check uses contains, so any type that includes "EasyCool" is accepted. Other
        // things only show a toast.
        EasyCool.selectedThing = (Thing) EasyCool.things.get(position);
        if (EasyCool.selectedThing.type.contains("EasyCool")) {
            EasyCool.selectedThing =
                    (Thing) EasyCool.things.get(position);
            EasyCool.selectedTopic =
                    EasyCool.selectedThing.type + " " + EasyCool.selectedThing.name;
            // connectToThing returns false only when IoT is not connected, and then a missed check
            // is posted for one second later.
            if (!connectToThing(EasyCool.selectedThing)) {
                scheduleMissedCheck();
            }
            if (EasyCool.selectedThing != null) {
                EasyCool.stopped = false;
                // connect() subscribes again when IoT is up, drops Bluetooth and schedules an
                // immediate retry before the device screen opens.
                app.connect();
                if (EasyCool.selectedThing.type.contains("EasyCool")) {
                    Intent intent =
                            new Intent(SelectThingActivity.this, DeviceSelectActivity.class);
                    settingsLauncher.launch(intent);
                } else {
                    Log.e("SelectThingActivity", "Not an " +
                            "EasyTouch. Create a new item if needed.");
                }
            }
            // Set after the branch, so connectionPending ends up true whatever subscribe result
            // connect stored.
            EasyCool.connectionPending = true;
        } else {
            if (!paused) {
                Toast.makeText(getApplicationContext(),
                        "Incorrect Device",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> arg0, View view, int position
            , long arg3) {
        // The dialog starts with thing.status, which EasyCool.onCreate filled from the stored Name
        // field.
        Thing thing = (Thing) EasyCool.things.get(position);
        LayoutInflater li = LayoutInflater.from(self);
        View promptsView = li.inflate(R.layout.dialog_rename, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(self, R.style.BlackAlert);
        builder.setView(promptsView);
        final EditText nameEditText =
                promptsView.findViewById(R.id.dialogRenameEditText);
        nameEditText.setText(thing.status);
        final Button okButton =
                promptsView.findViewById(R.id.dialogRenameOk);
        final Button cancelButton =
                promptsView.findViewById(R.id.dialogRenameCancel);
        builder.setCancelable(true);
        final AlertDialog renameDialog = builder.create();
        renameDialog.setOnShowListener(new DialogColorListener(renameDialog,
                14));
        // The buttons belong to the already-inflated promptsView, so their listeners can be
        // attached after show(). RenameClickListener gets the text field, thing, list position and
        // dialog.
        renameDialog.show();
        okButton.setOnClickListener(new RenameClickListener(nameEditText,
                thing, position, renameDialog));
        cancelButton.setOnClickListener(new ButtonClickListener(6,
                renameDialog));
        // Returning true consumes the long click, so onItemClick is not also called.
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Returning to this screen ends the subscription made on the last tap and cancels a missed
        // check still queued.
        if (pendingTopic != null) {
            EasyCool.iotService.unsubscribe(pendingTopic);
            pendingTopic = null;
        }
        handler.removeCallbacks(missedCheckTask);
    }

    /**
     * Removing before posting keeps at most one missed check queued, so a new tap restarts the
     * 1000 ms delay.
     */
    public final void scheduleMissedCheck() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(missedCheckTask);
        handler.postDelayed(missedCheckTask, 1000);
    }

    /**
     * Returns true whenever IoT is connected, even if subscribe fails, because that failure is
     * only logged. pendingTopic is set only on that path.
     */
    public final boolean connectToThing(Thing thing) {
        String topic;
        if (!(EasyCool.iotConnected)) {
            return false;
        } else {
            // Subscribe to the wifi connection
            topic = thing.type + " " + thing.name;
            boolean r = EasyCool.iotService.subscribe(topic);
            if (!r) {
                Log.e("SelectThingActivity", "Not connected");
            }
        }
        pendingTopic = topic;
        return true;
    }
}
