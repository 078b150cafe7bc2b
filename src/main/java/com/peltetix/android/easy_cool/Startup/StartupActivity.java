/*
 * Runs the startup screen: it pulses the center image, walks the user through the required runtime
 * permissions one group at a time, then checks Bluetooth and routes to device selection or to the
 * account screen. getMissingPermissionState returns the first missing group as code 1, 2 or 5, or
 * 0 when none is missing. requestPermissionFor turns that code into a rationale dialog tagged with
 * request code 522, 520 or 524. onRequestPermissionsResult either shows a closing dialog on denial
 * or asks for the next missing group. Once nothing is missing, checkBluetoothAndProceed runs
 * checkBluetooth, and the static permissionsChecked flag keeps that from happening twice in one
 * process.
 */
package com.peltetix.android.easy_cool.Startup;

import app.glue.DialogShowListener;

import startup.TimeOutTask;
import startup.StartupDialogClickListener;
import startup.BluetoothCheckBoxListener;
import startup.PermissionButtonListener;

import androidx.appcompat.app.AlertDialog.Builder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.dialog.DialogColorListener;

import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;
import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;
import com.peltetix.android.easy_cool.SelectThingActivity;

public class StartupActivity extends AppCompatActivity {
    public EasyCool app;
    public StartupActivity activity;
    /**
     * Static, so once checkBluetooth has run it stays true for the whole process, and later
     * instances of this activity skip the Bluetooth routing in checkBluetoothAndProceed.
     */
    public static boolean permissionsChecked;
    public Animation fadeInAnim, slideInAnim, pulseAnim, zoomAnim, fadeOutAnim, slideOutAnim;
    public ImageView imageLeft, imageRight, imageCenter;
    /**
     * Last code from getMissingPermissionState: 0 means none missing, 1 location, 2 Bluetooth
     * connect, 5 legacy Bluetooth.
     */
    public int permissionState = 0;
    // The permission explanation on screen; its buttons dismiss it.
    public Dialog permissionDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EasyCool) getApplicationContext();
        setContentView(R.layout.startup_views);
        activity = this;

        // The side images start hidden; only the center image gets the pulse animation here.
        imageLeft = (ImageView) findViewById(R.id.imageLeft);
        imageLeft.setVisibility(View.INVISIBLE);

        imageCenter = (ImageView) findViewById(R.id.imageCenter);
        imageRight = (ImageView) findViewById(R.id.imageRight);
        imageRight.setVisibility(View.INVISIBLE);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        zoomAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        imageCenter.setAnimation(pulseAnim);
        // With a missing permission the rationale flow starts and routing waits for the permission
        // result; with none missing, routing starts at once only if EasyCool.awsReady is already
        // true.
        permissionState = getMissingPermissionState();
        if (permissionState > 0) {
            requestPermissionFor(permissionState);
        }
        if (permissionState == 0) {
            if (EasyCool.awsReady)
                checkBluetoothAndProceed();
        }
        // Two TimeOutTask callbacks, tagged 0 and 1, run on the main thread 1.2 s and 2.4 s after
        // creation; the Handler is not kept, so this class cannot remove them.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new TimeOutTask(this, 0), 1200);
        handler.postDelayed(new TimeOutTask(this, 1), 2400);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String T = "", M = "";
        boolean show = false;
        // This class sends only codes 522, 520 and 524 through showPermissionRationale; 521, 523
        // and 525 get the same denial handling.
        switch (requestCode) {
            case 520: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                // Only index 0 is checked, so for 522, which asks for coarse then fine location,
                // the coarse result alone decides.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    T = "EasyCool will now close.";
                    M = "The bluetooth connect permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    show = true;
                }
                break;
            }
            case 524:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    M = "The Bluetooth permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    T = "EasyCool will now close.";
                    show = true;
                }
                break;
            case 521:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    T = "EasyCool will now close.";
                    M = "The Bluetooth scanning permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    show = true;
                }
                break;
            case 525:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    T = "EasyCool will now close.";
                    M = "Background Location permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    show = true;
                }
                break;
            case 522:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    T = "EasyCool will now close.";
                    M = "Location permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    show = true;
                }
                break;
            case 523:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    T = "EasyCool will now close.";
                    M = "The nearby devices permission is required to use this app. Please visit settings->apps->EasyCool->permissions to enable the permission. You may also uninstall and reinstall the app to restore the permission if you have difficulty finding it.";
                    show = true;
                }
                break;
            default:
                // Other request codes show the dialog with empty texts
                show = true;
                break;
        }
        // On denial this dialog takes the place of any further requests: its OK button goes to
        // StartupDialogClickListener with tag 1, and the method returns before the recheck below.
        if (show) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_show_status, null);
            Builder builder = new Builder(activity, R.style.MyTheme);
            builder.setView(dialogView);
            TextView title = dialogView.findViewById(R.id.ent_title);
            EditText edit = dialogView.findViewById(R.id.edEnt);
            edit.setVisibility(View.INVISIBLE);
            TextView message = dialogView.findViewById(R.id.explanation);
            title.setText(T);
            message.setText(M);
            builder.setPositiveButton("OK", new StartupDialogClickListener(this, 1));
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // A touch outside does not dismiss this dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogColorListener(dialog, 8));
            dialog.show();
            return;
        }
        // After a grant the checks restart from the top. On Android 12 or later, granting location
        // while BLUETOOTH_CONNECT is still missing yields 2 and a request with code 520; once all
        // are granted the state is 0 and routing begins.
        int state = getMissingPermissionState();
        if (state != 0)
            requestPermissionFor(state);
        else {
            checkBluetoothAndProceed();
        }
    }

    /**
     * Routes the user by Bluetooth state and account state. With Bluetooth off, a confirmed
     * account gets an optional enable-or-WIFI dialog and any other account gets a non-cancelable
     * notice. With Bluetooth on, the BLE service is bound if needed and the next screen opens. The
     * flag at the end is set on every path, including when no BluetoothManager is available.
     */
    private void checkBluetooth() {
        final BluetoothManager bluetoothManager = (BluetoothManager)
                getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                // Show a message here to tell the user that Bluetooth is not enabled.
                if (EasyCool.accountState.equals("confirmed")) {
                    // Create cancelable alert dialog asking BT to be enabled
                    SharedPreferences shared_BT = getApplicationContext().getSharedPreferences(("show_bt_message"), MODE_PRIVATE);
                    boolean showBTMessage;
                    if (shared_BT != null)
                        showBTMessage = shared_BT.getBoolean("showBT_Message", true);
                    else {
                        // No preference data yet, so store the default value
                        SharedPreferences.Editor edit = getSharedPreferences("show_bt_message", MODE_PRIVATE).edit();
                        edit.putBoolean("showBT_Message", true);
                        edit.apply();
                        showBTMessage = true;
                    }
                    // When the stored flag is false, a confirmed account goes straight to device
                    // selection without Bluetooth.
                    if (showBTMessage) {
                        View layout = LayoutInflater.from(activity).inflate(R.layout.checkbox_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyTheme);
                        builder.setView(layout);
                        CheckBox cb = layout.findViewById(R.id.checkBox);
                        // The checkbox listener gets the checkbox itself and tag 0; the two
                        // buttons are told apart by tags 2 and 3 of the same click listener class.
                        cb.setOnClickListener(new BluetoothCheckBoxListener(this, cb, 0));

                        // Add the buttons
                        builder.setCancelable(true)
                                .setNegativeButton("Enable Bluetooth", new StartupDialogClickListener(this, 2))
                                .setPositiveButton("Use WIFI only", new StartupDialogClickListener(this, 3));
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogShowListener(dialog, 3));
                        dialog.show();
                    } else {
                        Intent intent = new Intent(activity, SelectThingActivity.class);
                        activity.startActivity(intent);
                    }
                } else { // Create un-cancelable alert dialog asking BT to be enabled
                    // Without a confirmed account no WIFI-only choice is offered; the dialog
                    // cannot be cancelled and its only button is handled as tag 0.
                    View layout = LayoutInflater.from(activity).inflate(R.layout.app_bt_needed, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyTheme);
                    builder.setView(layout);
                    builder.setCancelable(false)
                            .setNegativeButton("OK", new StartupDialogClickListener(this, 0));
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogShowListener(dialog, 2));
                    dialog.show();
                }
            } else {
                // Binding goes through the application context with the application's
                // bluetoothConnection, so the binding is not tied to this activity; it is skipped
                // while EasyCool.awsService is already set.
                if (EasyCool.awsService == null) {
                    Intent gattServiceIntent = new Intent(app, BluetoothLeService.class);
                    app.bindService(gattServiceIntent, app.bluetoothConnection, Context.BIND_AUTO_CREATE);
                }
                // This activity is not finished, so it stays beneath the next screen on the back
                // stack.
                if (EasyCool.accountState.equals("confirmed")) {
                    Intent intent = new Intent(activity, SelectThingActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(StartupActivity.this, Account_MainScreen.class);
                    startActivity(intent);
                }

            }
        }
        permissionsChecked = true;
    }

    /**
     * Checks run in a fixed order and the first missing group wins: location, then
     * BLUETOOTH_CONNECT on API 31 and up, then BLUETOOTH below API 31. Location counts as missing
     * only when both coarse and fine are denied, so a user with coarse alone passes; codes 3 and 4
     * are never returned.
     */
    public final int getMissingPermissionState() {
        // Neither coarse nor fine location permission granted
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED))
            return 1;
            // Bluetooth connect permission not granted (Android 12 and up)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED))
            return 2;
            // Legacy Bluetooth permission not granted (below Android 12)
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED))
            return 5;
        return 0;
    }

    public final void requestPermissionFor(int permissionState) {
        if (permissionState == 1) { // Location permission needed
            // The branch for Android 11 and below and the one above it both show the same
            // rationale, with request code 522 for coarse and fine location, whenever either of
            // the two is missing.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    showPermissionRationale("EasyCool collects location data to enable identification of nearby EasyCool Bluetooth devices even when the app is closed or not in use.", 522, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale("EasyCool collects location data to enable identification of nearby EasyCool Bluetooth devices even when the app is closed or not in use.", 522, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                return;
            }
        } else if (permissionState == 2) { // BLUETOOTH_CONNECT permission needed
            // If BLUETOOTH_CONNECT is already granted, or the API is below 31, the method returns
            // without any dialog and so without a later permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED))
                showPermissionRationale("The EasyCool app needs Bluetooth to be able to find and connect to nearby EasyCool devices when the app is in use.",
                        520, new String[]{"android.permission.BLUETOOTH_CONNECT"});
            return;
        } else if (permissionState == 5) {
            // Code 5 asks for the legacy BLUETOOTH permission under request code 524.
            if ((ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED)) {
                String sMsg = "EasyCool uses the BLUETOOTH' permission to scan for nearby EasyCool devices. No information is exchanged and we will only connect to an EasyCool device. Please press 'Always Allow' on the next screen. Pressing 'Don't Allow' will close the app.";
                showPermissionRationale(sMsg, 524, new String[]{Manifest.permission.BLUETOOTH});
            }
        }
    }

    /**
     * Called from onCreate and after the last grant; the static flag lets checkBluetooth run only
     * once per process even if both paths reach here.
     */
    public final void checkBluetoothAndProceed() {

        if (!permissionsChecked) {
            checkBluetooth();
        }
    }

    /**
     * M is the message text, perm_code is the request code later matched in
     * onRequestPermissionsResult, and the array lists the permissions to request. Both buttons use
     * PermissionButtonListener, and the swapped argument order (array then code, or code then
     * array) selects two different constructors.
     */
    public final void showPermissionRationale(String M, int perm_code, final String[] requestPermissionFor) {
        // Own explanation dialog shown before the system permission request

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.permission_control, null);
        Builder builder = new Builder(activity, R.style.MyTheme);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.ent_title);
        TextView message = dialogView.findViewById(R.id.explanation);

        Button btn_closeRequest = dialogView.findViewById(R.id.btn_NoRequest);
        btn_closeRequest.setOnClickListener(new PermissionButtonListener(this, requestPermissionFor, perm_code));

        Button btn_Request = dialogView.findViewById(R.id.btnRequest);
        btn_Request.setOnClickListener(new PermissionButtonListener(this, perm_code, requestPermissionFor));

        title.setText("Permission Needed");
        message.setText(M);
        // Create the Alert Dialog object from the builder
        Dialog dialog = builder.create();
        // Kept in the public field so code holding this activity can reach the open dialog.
        permissionDialog = dialog;
        // A touch outside does not dismiss the rationale dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
