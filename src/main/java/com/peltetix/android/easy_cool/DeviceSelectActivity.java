/*
 * Shows the known devices whose class is 90 and function 130, and opens the chosen one in
 * HVAC_Activity by its position in EasyCool.thingList. onResume restores the label and device
 * lists from SharedPreferences as JSON, starts the MessageHandler, queues an RQ_ACI request and
 * registers for local broadcasts. onPause undoes the registration and stops the handler. The
 * navigation drawer queues JSON packets, opens other screens through one shared result launcher,
 * asks before a restart and starts AWS work on its own thread. downloadUpdate pulls an S3 object
 * through a TransferUtility built on first use.
 */
package com.peltetix.android.easy_cool;

import androidx.appcompat.app.AlertDialog;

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

import app.glue.DialogButtonListener;
import app.glue.EventReceiver;
import config.ConfigItemAdapter;
import app.model.DeviceInfo;
import app.dialog.DialogColorListener;
import app.ui.listeners.ActionTask;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import app.support.TaggedWrapper;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.reflect.TypeToken;
import app.aws.AwsServiceTask;
import app.aws.TransferProgressListener;

import androidx.appcompat.app.ActionBar;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.navigation.NavigationView;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.Configure.Config_Select_Activity;
import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import java.io.File;
import java.util.ArrayList;

public class DeviceSelectActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Replaced with a new adapter on every refreshDeviceList call.
     */
    public ConfigItemAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    public ListView listView;
    /**
     * Holds only the filtered DeviceInfo entries, so a list position indexes this list, not
     * EasyCool.thingList.
     */
    public ArrayList devices;
    public EasyCool easyCool;
    /**
     * Registered in onResume for six local broadcast actions, and unregistered in onPause and
     * onDestroy.
     */
    public EventReceiver broadcastReceiver = new EventReceiver(11, this);
    /**
     * Set to this in onCreate; used as the Context for intents, the restart dialog and the
     * adapter.
     */
    public DeviceSelectActivity activity;
    /**
     * Receives queued JSON packets; started in onResume and stopped in onPause and onDestroy.
     */
    public final MessageHandler messenger = new MessageHandler();

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the activity starts. Every screen opened from here goes through it, so all results arrive at
     * the same TaggedWrapper.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new StartActivityForResult(),
            new TaggedWrapper(21, this));
    /**
     * Back presses go to the ActionTask callback added at the end of onCreate.
     */
    public final OnBackPressedDispatcher connector = getOnBackPressedDispatcher();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_select);
        // Fails with ClassCastException unless the application object is an EasyCool.
        easyCool = (EasyCool) getApplicationContext();
        activity = this;
        devices = new ArrayList<DeviceInfo>();
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        this.setSupportActionBar(this.toolbar);
        // Showing the home button is what routes android.R.id.home into onOptionsItemSelected,
        // which toggles the drawer.
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toggle follows the drawer's open state; syncState runs here and again in
        // onPostCreate, after any saved state is restored.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        ((NavigationView) this.findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(this);

        listView = (ListView)findViewById(R.id.lv_device_list);
        listView.setOnItemClickListener(this);
        // onItemClick compares the toolbar title with this text and ignores taps for as long as
        // the title stays "Connecting".
        setTitle("Connecting");

        connector.addCallback(new ActionTask(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so the check keeps a second pass from using a
        // null receiver.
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
            // Maps the tapped entry back to EasyCool.thingList by idLow and idHigh. Setting i to
            // delta ends the loop at the first match, and with no match the index stays 0.
            // Example: with thingList [A, B] and only B shown, a tap at position 0 finds B at i =
            // 1 and sends index 1.
            int index = 0;
            int delta = EasyCool.thingList.size();
            for (int i = 0; i < delta; i++) {
                DeviceInfo devAt = (DeviceInfo) EasyCool.thingList.get(i);
                if ((devAt.idLow == thing.idLow) && (devAt.idHigh == thing.idHigh)) {
                    index = i;
                    i = delta;
                }
            }
            // HVAC_Activity receives the thingList index, not the position in the filtered list.
            intent.putExtra("index", index);
            this.launcher.launch(intent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean bConsumed = false;
        // Defer to the action bar drawer so that icons on the toolbar will work
        ActionBarDrawerToggle toggle = this.drawerToggle;
        // Only the home button is handled here; a null item or any other id goes to the base
        // class.
        if (item != null && item.getItemId() == android.R.id.home) {
            DrawerLayout drawerLayout = this.drawerLayout;
            // In DrawerLayout, lock mode 1 is locked closed and 2 is locked open, so a drawer
            // locked open is not closed and one locked closed is not opened.
            int drawerLockMode = drawerLayout.getDrawerLockMode(Gravity.START);
            View startDrawer = findViewById(R.id.navigation_view);
            // isDrawerVisible is also true while the drawer is partly slid out, so a half-open
            // drawer is closed rather than opened.
            boolean drawerIsOpen = startDrawer != null ? drawerLayout.isDrawerVisible(startDrawer) : false;
            if (drawerIsOpen && drawerLockMode != 2) {
                drawerLayout.closeDrawers();
            } else if (drawerLockMode != 1) {
                View drawerView = findViewById(R.id.navigation_view);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.START);
                }
                drawerLayout.openDrawer(drawerView);
            }
            // The home tap counts as consumed even when a lock mode keeps the drawer from moving.
            bConsumed = true;
        }
        return bConsumed ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        this.drawerToggle.syncState();
    }


    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.view_devices) {
            Intent intent = new Intent(this, Config_Select_Activity.class);
            this.launcher.launch(intent);
        } else if (item.getItemId() == R.id.refresh_devices) {
            // The same request that onResume queues, so the device list is asked for again.
            String packet = "{\"Type\": \"RQ_ACI\", \"index\":0}";
            messenger.enqueue(packet);
        } else if (item.getItemId() == R.id.clear_devices) {
            // Rebuilding right after clearing makes refreshDeviceList look each shown device's
            // label up again through getLabel.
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
            // Inflated without a parent because the builder attaches the view to the dialog.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, R.style.GreenBackDialog);
            builder.setView(dialogLayout);

            TextView text = dialogLayout.findViewById(R.id.dialog_title);
            TextView okText = dialogLayout.findViewById(R.id.dialog_text);
            TextView cancelText = dialogLayout.findViewById(R.id.dialog_cancel_text);

            text.setText("Restart Selected");
            okText.setText("Press OK to restart the control. The app will return to the selection screen. Once the restart is completed, you may connect to the thermostat again.");
            cancelText.setText("Press Cancel to return to the settings screen.");

            // Lets the back key dismiss the dialog without choosing either button.
            builder.setCancelable(true);
            builder.setNegativeButton("Cancel", new DialogButtonListener(8));
            // OK hands the restart to DeviceResetClickListener.
            builder.setPositiveButton("OK",
                    new DeviceResetClickListener(this, 1));
            AlertDialog dialog = builder.create();
            // Set before show so that the listener runs once the dialog's views exist.
            dialog.setOnShowListener(new DialogColorListener(
                    dialog, 10));
            dialog.show();
        }
        else if (item.getItemId() == R.id.check_update) {
            // Opening CheckUpdates needs the bound AWS service; without it only a toast is shown.
            if (EasyCool.awsBound)
                this.launcher.launch(new Intent(activity, CheckUpdates.class));
            else
                Toast.makeText(getApplicationContext(),
                        "Not connected to the internet.", Toast.LENGTH_LONG).show();
        }
        else if (item.getItemId() == R.id.push) {
            AWS_Service service = EasyCool.awsService;
            // Runs on its own thread so the AWS work does not block the UI thread.
            new Thread(new AwsServiceTask(service, 1)).start();
        }
        // Every item closes the drawer and reports the selection as handled, including ids that no
        // branch matches.
        this.drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so no broadcasts reach the receiver while
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
        messenger.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh DeviceInfo is handed to the handler on every resume.
        DeviceInfo thing = new DeviceInfo();
        messenger.start(thing, this);

        // Mode 0 is Context.MODE_PRIVATE. The saved labels replace EasyCool.thingPaths only when
        // the key exists; otherwise the current list, or a new empty one, is kept.
        SharedPreferences sharedPreferences=easyCool.getApplicationContext().getSharedPreferences(
                "LabelList",0);
        Gson gson=new Gson();
        String json=sharedPreferences.getString("LabelList",null);
        TypeToken typeToken=new DeviceListTypeToken();
        if (EasyCool.thingPaths == null)
            EasyCool.thingPaths= new ArrayList<>();
        if(json!=null) {
            EasyCool.thingPaths = (ArrayList) gson.fromJson(json, typeToken);
        }

        // thingList is static, so easyCool.thingList and EasyCool.thingList name the same field.
        if (easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        sharedPreferences=easyCool.getApplicationContext().getSharedPreferences(
                "DeviceList",0);
        gson=new Gson();
        json=sharedPreferences.getString("DeviceList",null);
        typeToken=new ThingListTypeToken();
        if(easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        // Gson returns null for a null string, so with no saved DeviceList, thingList becomes null
        // here and is reset to an empty list below. This assignment overwrites whatever the
        // earlier null checks created.
        easyCool.thingList = (ArrayList) gson.fromJson(json, typeToken);

        // Queued on every resume, after both saved lists are loaded.
        String packet = "{\"Type\": \"RQ_ACI\", \"index\":0}";
        messenger.enqueue(packet);

        if (easyCool.thingList == null)
            easyCool.thingList = new ArrayList<DeviceInfo>();
        // With an empty list, the previous devices and adapter are left as they were.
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
        // Checked after registering; finish leads on to onPause and onDestroy, which undo the
        // registration and stop the handler.
        if (EasyCool.stopped)
            finish();
    }

    /**
     * Rebuilds devices from EasyCool.thingList, keeping only entries with deviceClass 90 and
     * deviceFunction 130, and writes each kept entry's label into the shared DeviceInfo. An empty
     * label queues a label request and shows "Loading"; for example, idLow 5 and idHigh 7 give
     * {"Type": "RQ_LBL", "b0_3":5,"b4_7":7}. A new ConfigItemAdapter is installed on every call.
     */
    public final void refreshDeviceList() {
        int index;
        DeviceInfo thing;
        // The size is read once, so thingList must not change size while the loop runs.
        int delta = easyCool.thingList.size();
        // Clearing first drops entries that no longer pass the filter.
        devices.clear();
        for (index = 0; index < delta; index++) {
            thing = (DeviceInfo) easyCool.thingList.get(index);
            if (thing.deviceClass == 90 && thing.deviceFunction == 130) {
                String name = easyCool.getLabel(thing.idLow,
                        thing.idHigh);
                if (name.equals("")) {
                    String packet = "{\"Type\": \"RQ_LBL\", \"b0_3\":" + thing.idLow +
                            ",\"b4_7\":";
                    packet += thing.idHigh + "}";
                    messenger.enqueue(packet);
                    name = "Loading";
                }
                thing.label = name;
                devices.add(thing);
            }
        }
        this.adapter = new ConfigItemAdapter(activity,
                devices, 2);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(this);
        this.listView.setLongClickable(true);
    }

    /**
     * Downloads the firmware file named by a device update record from S3 into the app's files;
     * TransferProgressListener reports the progress (BA_DEVICE_DYNAMO_UPDATES).
     */
    public final void downloadUpdate(Bundle update) {
        AWS_Service awsService = EasyCool.awsService;
        // The S3 client and TransferUtility are built on first use and reused after that; the
        // client is static and shared through AWS_Service.
        if (awsService.transferUtility == null) {
            // The signed-in identity's credentials reach S3 too
            if (AWS_Service.s3Client == null) {
                AWS_Service.s3Client = new AmazonS3Client(awsService.credentialsProvider);
            }
            // Lets the transfers wait for the network when it drops, as TransferUtility expects
            TransferNetworkLossHandler.getInstance(getApplicationContext());
            awsService.transferUtility = TransferUtility.builder().context(getApplicationContext())
                    .s3Client(AWS_Service.s3Client).build();
        }
        // The record's file name serves both as the local file name and as the name handed to the
        // progress listener.
        String fileName = update.getString("FileName");
        // The object is written under getFilesDir() with that name; the Bundle must hold Bucket,
        // Key and FileName.
        TransferObserver observer = awsService.transferUtility.download(update.getString("Bucket"),
                update.getString("Key"), new File(getFilesDir(), fileName));
        // Attached to this transfer's observer, so progress is reported for this download only.
        observer.setTransferListener(new TransferProgressListener(awsService, observer, fileName));
    }
}
