/*
 * Activity that runs the system companion-device picker, filtered by a name pattern, then turns
 * the chosen Bluetooth device into the app's selected Thing and asks the application to connect.
 * The picker's result comes back through onActivityResult, which bonds the device, refuses names
 * already in the saved list, splits the name into type and serial and starts a 30-second timeout.
 * A later result carrying a deviceName extra saves the selected Thing with that name instead.
 * While the activity is resumed, a local receiver listens for password, JSON, scan and connection
 * events; pausing removes both the receiver and any pending timeout.
 */
package com.peltetix.android.easy_cool.Bluetooth;

import app.glue.ClickAction;
import app.glue.CompanionCallback;
import app.glue.ConnectTimeoutTask;
import app.glue.DialogShowListener;
import app.glue.EventReceiver;
import app.glue.MultiCallback;

import androidx.core.content.PermissionChecker;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.models.nosql.Thing;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ScanForDevicesActivity extends AppCompatActivity {
    /**
     * Result launchers must be registered before the activity starts, and creating this one in the
     * constructor meets that rule.
     */
    public final ActivityResultLauncher pairingLauncher;
    public final EventReceiver receiver;
    public final ConnectTimeoutTask timeoutTask;
    public ScanForDevicesActivity activity;
    public String pendingDeviceName;
    public Handler mainHandler;
    public EasyCool app;

    public static final int DEFAULT_FLAG = 0;

    public ScanForDevicesActivity() {
        this.pairingLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new MultiCallback(0,this));
        this.receiver = new EventReceiver(DEFAULT_FLAG,this);
        this.timeoutTask = new ConnectTimeoutTask(1,this);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            finish();

        if(data != null) {
            // A result with a deviceName extra is handled as the naming step, whatever its request
            // code.
            if (data.hasExtra("deviceName")) {
                addDevice(data);
                finish();
            } else {

                if (requestCode == CompanionCallback.SELECT_DEVICE_REQUEST) {
                    // The picker returns the chosen device in the companion extra; if it is null,
                    // or BLUETOOTH_CONNECT is not granted on API 31+, handling ends without a
                    // message.
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) data.getParcelableExtra("android.companion.extra.DEVICE");
                    if (bluetoothDevice != null && (Build.VERSION.SDK_INT < 31 || PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PermissionChecker.PERMISSION_GRANTED)) {
                        // createBond starts pairing asynchronously, and the connection below does
                        // not wait for pairing to finish.
                        bluetoothDevice.createBond();

                        bluetoothDevice.getName();
                        Toast.makeText(getApplicationContext(), "Attempting to connect.", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT < 31 || PermissionChecker.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PermissionChecker.PERMISSION_GRANTED) {
                            String deviceName = bluetoothDevice.getName();
                            // A saved device is recognised by rebuilding its advertised name from
                            // the stored type and name joined by a space, which reverses the split
                            // below.
                            for (Thing thing : EasyCool.things) {

                                if ((thing.type + " " + thing.name).equals(deviceName)) {
                                    View customLayout = LayoutInflater.from(this.activity).inflate(R.layout.customdialog, null);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.DeviceExists);
                                    builder.setView(customLayout);
                                    TextView title = (TextView) customLayout.findViewById(R.id.titleDeviceExists);
                                    TextView line1 = (TextView) customLayout.findViewById(R.id.lineOne);
                                    TextView line2 = (TextView) customLayout.findViewById(R.id.lineTwo);
                                    TextView line3 = (TextView) customLayout.findViewById(R.id.lineThree);
                                    title.setText("Existing Device");
                                    line1.setText("This device was already added to your account.");
                                    line2.setText("A device can only be added once.");
                                    line3.setText("Remove the device first to add it again.");
                                    // The dialog is not cancelable, so the Cancel button is the
                                    // only way to close it.
                                    builder.setCancelable(false).setNegativeButton("Cancel", new ClickAction(this, DEFAULT_FLAG));

                                    AlertDialog dialog = builder.create();
                                    dialog.setOnShowListener(new DialogShowListener(dialog, DEFAULT_FLAG));
                                    dialog.show();
                                    // Returning here skips the connection attempt and leaves the
                                    // activity open behind the dialog.
                                    return;
                                }

                            }
                            // A name too short to hold a type and a 9-character serial is refused.
                            if (deviceName == null || deviceName.length() < 10) {
                                Toast.makeText(getApplicationContext(), "Unable to connect to the device.", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Attempting to connect.", Toast.LENGTH_SHORT).show();
                            EasyCool.selectedThing = new Thing();
                            // Example: for "ABCDE 123456789" (15 characters), name takes
                            // substring(6) = "123456789", type takes substring(0, 5) = "ABCDE",
                            // and the character at index 5 is dropped as the separator.
                            EasyCool.selectedThing.name = bluetoothDevice.getName().substring(bluetoothDevice.getName().length() - 9);
                            // The device's hardware address is kept in value.
                            EasyCool.selectedThing.value = bluetoothDevice.getAddress();
                            EasyCool.selectedThing.type = bluetoothDevice.getName().substring(0, bluetoothDevice.getName().length() - 10);
                            // The connection is started through the application object only after
                            // selectedThing has been filled in above.
                            this.app.connect();
                            this.pendingDeviceName = bluetoothDevice.getName();
                            // Cancelled by the receiver once the device's link is up
                            this.mainHandler.postDelayed(this.timeoutTask, 30000);
                        }
                    }
                    return;
                }
                // Any other request code gets the default handling, and then the activity closes.
                super.onActivityResult(requestCode, resultCode, data);
                finish();
            }
        }

    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_scan_for_devices);
        this.app = (EasyCool) getApplicationContext();
        this.activity = this;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The name pattern is a regular expression, and only devices whose advertised name matches
        // it are offered in the picker.
        BluetoothDeviceFilter bluetoothDeviceFilter = new BluetoothDeviceFilter.Builder().setNamePattern(Pattern.compile("EasyCool*")).build();
        AssociationRequest associationRequest = new AssociationRequest.Builder().addDeviceFilter(bluetoothDeviceFilter).build();
        CompanionDeviceManager companionDeviceManager = (CompanionDeviceManager) getSystemService("companiondevice");
        // associate shows the system chooser and passes its outcome to a CompanionCallback built
        // with this activity; the chosen device is handled in onActivityResult under
        // SELECT_DEVICE_REQUEST.
        companionDeviceManager.associate(associationRequest,(CompanionDeviceManager.Callback)new CompanionCallback(this),null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventReceiver eventReceiver = this.receiver;
        if (eventReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);

        if (this.mainHandler != null)
            this.mainHandler.removeCallbacks(this.timeoutTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.mainHandler != null)
            this.mainHandler.removeCallbacks(this.timeoutTask);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BT_PASSWORD_RESPONSE");
        intentFilter.addAction("RECEIVED_JSON_MESSAGE");
        intentFilter.addAction("BT_SCAN_COMPLETE");
        intentFilter.addAction("APP_BT_JUST_CONNECTED");
        // This registration is paired with the unregister in onPause, so events are handled only
        // while the activity is in the foreground.
        broadcastManager.registerReceiver(this.receiver, intentFilter);
    }

    public final void addDevice(Intent paramIntent) {
        if(paramIntent != null && paramIntent.getExtras() != null) {
            // The name the user entered is stored in status, while name keeps the serial taken
            // from the device name.
            EasyCool.selectedThing.status = paramIntent.getExtras().getString("deviceName");
            EasyCool.things.add(EasyCool.selectedThing);
            // The list is saved through the shared service after the new Thing is added; a null
            // intent or one without extras leaves the list and the result unchanged.
            EasyCool.awsService.saveThings();

            Intent intent = new Intent();
            // The caller gets RESULT_OK with a ReturnToSelect extra set to true.
            intent.putExtra("ReturnToSelect", true);
            setResult(RESULT_OK, intent);
        }
    }

}
