package com.peltetix.android.easy_cool;

import I1.AlertDialogBuilder;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import A3.DialogButtonListener;
import A3.EventReceiver;
import B3.ConfigItemAdapter;
import B3.DeviceInfo;
import C3.DialogColorListener;
import D3.ActionTask;
import d.BackPressedDispatcher;
import f.ResultLauncher;
import g.IntentSenderContract;
import i.AlertParams;
import i.AppDialog;
import i.BaseActivity;
import i.DrawerToggle;
import app.support.TaggedWrapper;
import p3.GsonParser;
import u0.LocalBroadcastManager;
import w3.TypeReference;
import x2.NavigationSelectListener;
import app.aws.AwsServiceTask;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.material.navigation.NavigationView;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.Configure.Config_Select_Activity;
import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import java.util.ArrayList;

public class DeviceSelectActivity extends BaseActivity
        implements NavigationSelectListener, AdapterView.OnItemClickListener {
    public ConfigItemAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    public ListView listView;
    public ArrayList devices;
    public EasyCool easyCool;
    /**
     * Registered in onResume and unregistered in both onPause and onDestroy. onDestroy nulls it so
     * it is not released twice.
     */
    public EventReceiver broadcastReceiver = new EventReceiver(11, this);
    public DeviceSelectActivity activity;
    public final MessageHandler messenger = new MessageHandler();

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started.
     */
    public final ResultLauncher launcher = (ResultLauncher) registerForActivityResult(
            new IntentSenderContract(1),
            new TaggedWrapper(21, this));
    public final BackPressedDispatcher connector = getOnBackPressedDispatcher();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_select);
        // Requires the manifest's application class to be EasyCool, or this cast throws.
        easyCool = (EasyCool) getApplicationContext();
        activity = this;
        devices = new ArrayList<DeviceInfo>();
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        this.setSupportActionBar(this.toolbar);
        A1_2 supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.A(true);
        }

        this.drawerToggle = new DrawerToggle(this, this.drawerLayout);
        this.drawerLayout.a(this.drawerToggle);
        this.drawerToggle.syncState();
        ((NavigationView) this.findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(this);

        listView = (ListView)findViewById(R.id.lv_device_list);
        listView.setOnItemClickListener(this);
        // The title doubles as a state flag. onItemClick ignores taps while it still reads
        // "Connecting".
        toolbar.setTitle("Connecting");

        connector.addCallback(new ActionTask(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver= null;
        }
        messenger.stop();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!toolbar.getTitle().equals("Connecting")) {
            Intent intent = new Intent(activity, HVAC_Activity.class);
            DeviceInfo thing = (DeviceInfo) devices.get(position);
            // devices is a filtered subset of thingList, so the list position is mapped back to
            // the thingList index. For example, with thingList [A, B] and only B shown, tapping
            // position 0 sends index 1. If there is no match, index stays 0.
            int index = 0;
            int delta = EasyCool.thingList.size();
            for (int i = 0; i < delta; i++) {
                DeviceInfo devAt = (DeviceInfo) EasyCool.thingList.get(i);
                if ((devAt.idLow == thing.idLow) && (devAt.idHigh == thing.idHigh)) {
                    index = i;
                    // Setting i to delta ends the loop at the first match.
                    i = delta;
                }
            }
            intent.putExtra("index", index);
            this.launcher.launch(intent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean bConsumed = false;
        // Defer to the action bar drawer so that icons on the toolbar will work
        DrawerToggle toggle = this.drawerToggle;
        if (item != null && item.getItemId() == android.R.id.home) {
            DrawerLayout drawerLayout = toggle.drawerLayout;
            int drawerLockMode = drawerLayout.h(Gravity.START);
            View startDrawer = drawerLayout.f(Gravity.START);
            boolean drawerIsOpen = startDrawer != null ? DrawerLayout.p(startDrawer) : false;
            if (drawerIsOpen && drawerLockMode != 2) {
                drawerLayout.d();
            } else if (drawerLockMode != 1) {
                View drawerView = drawerLayout.f(Gravity.START);
                if (drawerView == null) {
                    // Throws when the layout has no start-gravity child view.
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.k(Gravity.START));
                }
                drawerLayout.q(drawerView);
            }
            // The home press is consumed even when the drawer does not move, so the superclass
            // never handles it.
            bConsumed = true;
        }
        return bConsumed ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        // Synced again after the superclass restores state, so the toggle matches the restored
        // drawer.
        this.drawerToggle.syncState();
    }


    @Override
    public final void onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.view_devices) {
            Intent intent = new Intent(this, Config_Select_Activity.class);
            this.launcher.launch(intent);
        } else if (item.getItemId() == R.id.refresh_devices) {
            // Same request that onResume sends on every resume.
            String packet = "{\"Type\": \"RQ_ACI\", \"index\":0}";
            messenger.enqueue(packet);
        } else if (item.getItemId() == R.id.clear_devices) {
            // Only thingPaths is cleared. thingList and the stored "LabelList" preference are
            // untouched, so the next onResume reloads the saved paths.
            EasyCool.thingPaths.clear();
            refreshDeviceList();
        } else if (item.getItemId() == R.id.device_wifi_settings) {
            Intent wifi_intent = new Intent(this, WiFi_Settings_Scan.class);
            wifi_intent.putExtra("index", 100);
            this.launcher.launch(wifi_intent);
        } else if (item.getItemId() == R.id.device_calibrate) {
            String packet = "{\"Type\":\"Change\",\"Changes\":{\"cal\":\"OK\"}}";
            messenger.enqueue(packet);
        }
        else if (item.getItemId() == R.id.restart) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.dialog, null);

            AlertDialogBuilder builder = new AlertDialogBuilder(
                    activity, R.style.GreenBackDialog);
            AlertParams params = (AlertParams) builder.params;
            params.view = dialogLayout;

            TextView text = dialogLayout.findViewById(R.id.dialog_title);
            TextView okText = dialogLayout.findViewById(R.id.dialog_text);
            TextView cancelText = dialogLayout.findViewById(R.id.dialog_cancel_text);

            text.setText("Restart Selected");
            okText.setText("Press OK to restart the control. The app will return to the selection screen. Once the restart is completed, you may connect to the thermostat again.");
            cancelText.setText("Press Cancel to return to the settings screen.");

            params.cancelable = true;
            builder.setNegativeButton("Cancel", new DialogButtonListener(8));
            builder.setPositiveButton("OK",
                    new DeviceResetClickListener(this, 1));
            AppDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogColorListener(
                    dialog, 10));
            dialog.show();
        }
        else if (item.getItemId() == R.id.check_update) {
            if (EasyCool.awsBound)
                this.launcher.launch(new Intent(activity, CheckUpdates.class));
            else
                Toast.makeText(getApplicationContext(),
                        "Not connected to the internet.", Toast.LENGTH_LONG).show();
        }
        else if (item.getItemId() == R.id.push) {
            AWS_Service service = EasyCool.awsService;
            // Runs on a new background thread so the service call stays off the UI thread.
            new Thread(new AwsServiceTask(service, 1)).start();
        }
        // The drawer is closed after every selection, including ids that match no branch.
        this.drawerLayout.d();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
        // Paired with messenger.start in onResume, so the messenger runs only while the activity
        // is in the foreground.
        messenger.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        DeviceInfo thing = new DeviceInfo();
        // A new DeviceInfo is passed on every resume. No state carries over from the previous
        // start.
        messenger.start(thing, this);

        SharedPreferences sharedPreferences=easyCool.getApplicationContext().getSharedPreferences(
                "LabelList",0);
        GsonParser gson=new GsonParser();
        String json=sharedPreferences.getString("LabelList",null);
        TypeReference typeToken=new DeviceListTypeToken();
        if (EasyCool.thingPaths == null)
            EasyCool.thingPaths= new ArrayList<>();
        // The stored list replaces thingPaths wholesale. With no stored JSON, the current list is
        // kept.
        if(json!=null) {
            EasyCool.thingPaths = (ArrayList) gson.fromJson(json, new TypeReference<>(typeToken.type));
        }

        if (easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        sharedPreferences=easyCool.getApplicationContext().getSharedPreferences(
                "DeviceList",0);
        gson=new GsonParser();
        json=sharedPreferences.getString("DeviceList",null);
        typeToken=new ThingListTypeToken();
        if(easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        // This replaces thingList unconditionally, even when no "DeviceList" JSON was saved.
        easyCool.thingList = (ArrayList) gson.fromJson(json, new TypeReference<>(typeToken.type));

        String packet = "{\"Type\": \"RQ_ACI\", \"index\":0}";
        messenger.enqueue(packet);

        // Guards against a null parse result before size() is called.
        if (easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        // An empty list skips the refresh, leaving whatever the adapter showed before.
        if (easyCool.thingList.size() != 0)
            refreshDeviceList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_ENTERED_BACKGROUND");
        filter.addAction("APP_BT_JUST_CONNECTED");
        filter.addAction("BT_PASSWORD_RESPONSE");
        filter.addAction("BA_DEVICE_DYNAMO_UPDATES");
        filter.addAction("HELPER_MSG");
        filter.addAction("HELPER_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                filter);
        // The check runs after registration. finish() leads to onPause and onDestroy, which
        // unregister the receiver.
        if (EasyCool.stopped)
            finish();
    }

    /**
     * Rebuilds devices from thingList, keeping only entries with typeCode 90 and modelCode 130.
     */
    public final void refreshDeviceList() {
        int index;
        DeviceInfo thing;
        int delta = easyCool.thingList.size();
        devices.clear();
        for (index = 0; index < delta; index++) {
            thing = (DeviceInfo) easyCool.thingList.get(index);
            if (thing.typeCode == 90 && thing.modelCode == 130) {
                String name = easyCool.getLabel(thing.idLow,
                        thing.idHigh);
                // An unlabelled device sends one label request on every refresh until a label
                // arrives. For example, idLow 5 and idHigh 7 give {"Type": "RQ_LBL",
                // "b0_3":5,"b4_7":7}.
                if (name.equals("")) {
                    String packet = "{\"Type\": \"RQ_LBL\", \"b0_3\":" + thing.idLow +
                            ",\"b4_7\":";
                    packet += thing.idHigh + "}";
                    messenger.enqueue(packet);
                    name = "Loading";
                }
                // This writes into the same DeviceInfo object held in thingList, so the label also
                // shows there.
                thing.label = name;
                devices.add(thing);
            }
        }
        // A new adapter is created on each refresh and replaces the previous one.
        this.adapter = new ConfigItemAdapter(activity,
                devices, 2);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(this);
        this.listView.setLongClickable(true);
    }

}
