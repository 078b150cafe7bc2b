/*
 * One BroadcastReceiver class serves every screen and helper. Each registration passes a kind and
 * its owner; onReceive casts target by kind and hands off to a per-owner handler. That handler
 * reads the action and its extras (HELPER_MSG, HELPER_DATA, STATE and UPDATE bundles,
 * RECEIVED_JSON_MESSAGE) and updates the owner's fields or EasyCool's shared static state. The
 * connection flow also passes through here: the EasyCool handler turns a password "OK" into an
 * APP_BT_JUST_CONNECTED broadcast, which the ScanForDevicesActivity and MessageHandler receivers
 * then act on. A kind registered with a target of another class throws ClassCastException.
 */
package app.glue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// accounts
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;
import com.peltetix.android.easy_cool.Accounts.AccountConfirmUserActivity;
import com.peltetix.android.easy_cool.Accounts.AccountEmailActivity;
import com.peltetix.android.easy_cool.Accounts.AccountLoginActivity;
import com.peltetix.android.easy_cool.Accounts.AccountLostPasswordActivity;
import com.peltetix.android.easy_cool.Accounts.Account_Delete;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;
import com.peltetix.android.easy_cool.SelectThingActivity;

// connection core
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.Bluetooth.EnterDeviceName;
import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;
import com.peltetix.android.easy_cool.MessageHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// HVAC control, about, info
import com.peltetix.android.easy_cool.Controls.HvacState;
import com.peltetix.android.easy_cool.Controls.AboutHVAC_Activity;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;
import com.peltetix.android.easy_cool.Controls.Info_348;

// start, device list, settings, bus list, configuration, updates
import app.model.DeviceInfo;
import com.peltetix.android.easy_cool.Configure.Config_Select_Activity;
import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;
import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.DeviceSelectActivity;
import java.util.HashMap;
import java.util.Map;

// The app's broadcast receiver; `kind` selects the owner (`target`) and what it does with each action.
public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public EventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Kinds 10, 15, 16 and any value above 21 reach default and are ignored.
        switch (kind) {
            // ---- kinds 0-6, 11, 14: start, device list, settings, bus list, configuration, updates ----
            case 1:
                onConfigListEvent((Config_Select_Activity) target, context, action, intent);
                return;
            case 2:
                onConfigViewEvent((Config_View_Activity) target, action, intent);
                return;
            case 3:
                onUpdatesEvent((CheckUpdates) target, action, intent);
                return;
            case 4:
            case 5:
                // Thermostat settings, notification limits: only APP_ENTERED_BACKGROUND is registered
                ((Activity) target).finish();
                return;
            case 6:
                onWifiScanEvent((WiFi_Settings_Scan) target, action, intent);
                return;
            case 11:
                onBusListEvent((DeviceSelectActivity) target, context, action, intent);
                return;
            case 14:
                // SelectThingActivity: the account's thing list was loaded or saved
                if (action.equals("DYNAMO_UPDATED")) {
                    ((SelectThingActivity) target).thingAdapter.notifyDataSetChanged();
                }
                return;

            // ---- kinds 7-9: HVAC control, about, info ----
            case 7:
                onAboutEvent((AboutHVAC_Activity) target, context, action, intent);
                return;
            case 8:
                onHvacEvent((HVAC_Activity) target, context, action, intent);
                return;
            case 9:
                onInfoEvent((Info_348) target, context, action, intent);
                return;

            // ---- kinds 12-13: EasyCool, MessageHandler ----
            case 0:
                onScanEvent((ScanForDevicesActivity) target, action);
                return;
            case 12:
                onAppEvent((EasyCool) target, context, action, intent);
                return;
            case 13:
                onMessageEvent((MessageHandler) target, action, intent);
                return;

            // ---- kinds 17-21: accounts ----
            case 17:
            case 18:
            case 19:
            case 20:
                onAccountEvent((Activity) target, action, intent);
                return;
            case 21:
                onAccountDeleteEvent((Account_Delete) target, action, intent);
                return;

            default:
                return;
        }
    }

    // AboutHVAC_Activity (kind 7): the configuration texts (RQ_CI) are stored by MessageHandler
    private void onAboutEvent(AboutHVAC_Activity activity, Context context, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finish();
        } else if (action.equals("HELPER_DATA")) {
            activity.showDeviceInfo();
        } else {
            // Every action other than background and data is treated as a notice, and its
            // HELPER_MSG text is shown for the long duration.
            Toast.makeText(context, intent.getStringExtra("HELPER_MSG"), Toast.LENGTH_LONG).show();
        }
    }

    // HVAC_Activity (kind 8): the status reply of RQ_CS
    private void onHvacEvent(HVAC_Activity activity, Context context, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finishWithResult();
        } else if (action.equals("HELPER_DATA")) {
            // The screen is redrawn only when readStatus reports a CS reply that parsed; other
            // HELPER_DATA replies leave it unchanged.
            if (readStatus(activity.hvacState, intent)) {
                activity.refreshUi();
            }
        } else {
            Toast.makeText(context, intent.getStringExtra("HELPER_MSG"), Toast.LENGTH_LONG).show();
        }
    }

    // Info_348 (kind 9): the same status reply, for the info page
    private void onInfoEvent(Info_348 activity, Context context, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finish();
        } else if (action.equals("HELPER_DATA")) {
            // Same rule as the HVAC page: only a parsed CS reply refreshes the display.
            if (readStatus(activity.state, intent)) {
                activity.refreshDisplay();
            }
        } else {
            Toast.makeText(context, intent.getStringExtra("HELPER_MSG"), Toast.LENGTH_LONG).show();
        }
    }

    // Copies a status reply {"Type": "CS", ...} into state; the keys are listed in HvacState
    private static boolean readStatus(HvacState state, Intent intent) {
        // HELPER_MSG carries the reply type; anything but CS returns false before parsing and
        // leaves state untouched.
        if (!"CS".equals(intent.getStringExtra("HELPER_MSG"))) {
            return false;
        }
        try {
            // optInt uses each field's current value as its fallback, so a missing or non-numeric
            // key keeps that field as it was; for example, {"F1": 72} changes only
            // currentTemperature.
            JSONObject json = new JSONObject(intent.getStringExtra("HELPER_DATA"));
            state.currentTemperature = json.optInt("F1", state.currentTemperature);
            state.operatingState = json.optInt("F2", state.operatingState);
            state.systemMode = json.optInt("F3", state.systemMode);
            state.supportedModes = json.optInt("F4", state.supportedModes);
            state.power = json.optInt("F5", state.power);
            state.fanManual = json.optInt("F6", state.fanManual);
            state.emergencyHeat = json.optInt("F7", state.emergencyHeat);
            state.hsSwitchMode = json.optInt("F8", state.hsSwitchMode);
            state.maxFanSpeed = json.optInt("F9", state.maxFanSpeed);
            state.fanSpeed = json.optInt("F10", state.fanSpeed);
            state.setPointFlags = json.optInt("F11", state.setPointFlags);
            state.heatSetPoint = json.optInt("F12", state.heatSetPoint);
            state.coolSetPoint = json.optInt("F13", state.coolSetPoint);
            state.humiditySetPointLow = json.optInt("F14", state.humiditySetPointLow);
            state.humiditySetPointHigh = json.optInt("F15", state.humiditySetPointHigh);
            state.humidity = json.optInt("F16", state.humidity);
            state.switchTwoState = json.optInt("F17", state.switchTwoState);
            state.switchOneState = json.optInt("F18", state.switchOneState);
            state.switchMask = json.optInt("F19", state.switchMask);
            state.hsTemp = json.optInt("F20", state.hsTemp);
            state.dsTemp = json.optInt("F21", state.dsTemp);
            state.csTemp = json.optInt("F22", state.csTemp);
            state.oaTemp = json.optInt("F23", state.oaTemp);
            return true;
        } catch (JSONException e) {
            Log.e("EasyCool", "Status reply error.", e);
            return false;
        }
    }

    // Accounts: kinds 17 (confirm code), 18 (email and password), 19 (sign in), 20 (lost password).
    private void onAccountEvent(Activity screen, String action, Intent intent) {
        // The STATE bundle is read up front, but only the sign-in and sign-up cases use it; the
        // other cases read plain extras or none.
        Bundle state = intent.getBundleExtra("STATE");
        switch (action) {
            case "BA_COGNITO_CONNECTED":
                // The bundle's STATE is CONNECTED on success; otherwise its Exception text decides
                // between the confirmation screen and a toast.
                if ("CONNECTED".equals(state.getString("STATE"))) {
                    // Signed in: the account counts as confirmed from now on
                    EasyCool.accountState = "confirmed";
                    screen.getSharedPreferences("account_details", Context.MODE_PRIVATE).edit().putString("state", "confirmed").apply();
                    // NEW_TASK with CLEAR_TASK removes every screen of the task, so Back cannot
                    // return to the account screens.
                    screen.startActivity(new Intent(screen, SelectThingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else if (kind == 19 && state.getString("Exception").contains("UserNotConfirmedException")) {
                    // Only the sign-in screen (kind 19) sends an unconfirmed user on to
                    // confirmation, opening the class named by
                    // AccountLoginActivity.CONFIRM_USER_NAME.
                    screen.startActivity(new Intent().setClassName(screen, AccountLoginActivity.CONFIRM_USER_NAME));
                } else {
                    Toast.makeText(screen, state.getString("Exception"), Toast.LENGTH_LONG).show();
                }
                // The sign-in button is re-enabled whatever the outcome, so the user can try
                // again.
                if (kind == 19) {
                    screen.findViewById(R.id.login_button).setEnabled(true);
                }
                return;
            case "BA_COGNITO_SIGNUP":
                // UNCONFIRMED means a confirmation code is awaited, so the confirm screen opens;
                // any state other than UNCONFIRMED or CONFIRMED is an error whose MESSAGE is
                // shown, and on the email screen its button is re-enabled.
                if ("UNCONFIRMED".equals(state.getString("STATE"))) {
                    screen.startActivity(new Intent(screen, AccountConfirmUserActivity.class));
                } else if ("CONFIRMED".equals(state.getString("STATE"))) {
                    // The service signs in next
                    Toast.makeText(screen, "Account confirmed.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(screen, state.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                    if (kind == 18) {
                        screen.findViewById(R.id.acc_fEmail_button).setEnabled(true);
                    }
                }
                return;
            case "BA_COGNITO_PWD_FORGOT_EMAIL_SENT":
                // On the email screen (kind 18), the lost-password screen is opened through that
                // screen's result launcher, so its outcome returns there; other screens only
                // inform the user.
                if (kind == 18) {
                    // The code and the new password are entered on the lost-password screen
                    ((AccountEmailActivity) screen).resultLauncher.launch(new Intent(screen, AccountLostPasswordActivity.class));
                } else {
                    Toast.makeText(screen, "A confirmation code was sent to your email.", Toast.LENGTH_LONG).show();
                }
                return;
            case "BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS":
                // The server took the new password: keep it for the next sign-in and the controller
                screen.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit().putString("password", (String) EasyCool.userDetails.password)
                        .putString("email", ((String) EasyCool.userDetails.email).toUpperCase()).apply();
                Toast.makeText(screen, "Password changed.", Toast.LENGTH_SHORT).show();
                // Sign-in starts again right after the change, using the new password.
                EasyCool.awsService.login();
                return;
            case "BA_COGNITO_PWD_FORGOT_EMAIL_FAIL":
                // The failure text comes as a plain Error extra, not inside the STATE bundle.
                Toast.makeText(screen, intent.getStringExtra("Error"), Toast.LENGTH_LONG).show();
                if (kind == 18) {
                    screen.findViewById(R.id.acc_new_id_button).setEnabled(true);
                }
                return;
            case "AWS_SERVICE_RESEND_CODE_RESPONSE":
                Toast.makeText(screen, "A new confirmation code was sent.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    // Accounts: kind 21 (delete account), told of the DynamoDB record and the Cognito user apart.
    private void onAccountDeleteEvent(Account_Delete screen, String action, Intent intent) {
        Bundle state = intent.getBundleExtra("STATE");
        // Data deletion and user deletion report separately; each gives its own toast, and only a
        // confirmed user deletion closes the screen.
        if (action.equals("BA_AWS_DELETE_DATA")) {
            Toast.makeText(screen, "SUCCESS".equals(state.getString("RESULT")) ? "Account data deleted." : state.getString("MESSAGE"), Toast.LENGTH_LONG).show();
        } else if (action.equals("BA_COGNITO_USER_DELETED")) {
            if ("CONFIRMED".equals(state.getString("STATE"))) {
                // The account is gone: forget it on this device and go back to the account menu
                screen.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit().clear().apply();
                screen.getSharedPreferences("account_details", Context.MODE_PRIVATE).edit().putString("state", "new").apply();
                EasyCool.accountState = "new";
                Toast.makeText(screen, "Account deleted.", Toast.LENGTH_LONG).show();
                screen.finish();
            } else {
                Toast.makeText(screen, state.getString("MESSAGE"), Toast.LENGTH_LONG).show();
            }
        }
    }

    // ScanForDevicesActivity (kind 0): the new device's link is up and its password accepted
    private void onScanEvent(ScanForDevicesActivity activity, String action) {
        if (action.equals("APP_BT_JUST_CONNECTED")) {
            // Cancels the pending kind-1 timeout, which would otherwise disconnect and close this
            // screen once its delay ends.
            activity.mainHandler.removeCallbacks(activity.timeoutTask);
            Intent intent = new Intent(activity, EnterDeviceName.class);
            // The naming screen receives pendingDeviceName as deviceID, and its result comes back
            // through pairingLauncher.
            intent.putExtra("deviceID", activity.pendingDeviceName);
            activity.pairingLauncher.launch(intent);
        }
    }

    // EasyCool (kind 12): sign-in, push tokens, the Bluetooth link and the IoT connection
    private void onAppEvent(EasyCool app, Context context, String action, Intent intent) {
        switch (action) {
            case "BA_COGNITO_CONNECTED":
                if ("CONNECTED".equals(intent.getBundleExtra("STATE").getString("STATE"))) {
                    EasyCool.awsBound = true;
                    // Sign-ins that come close together (start, device list) make one IoT connection
                    if (EasyCool.mainHandler == null) {
                        EasyCool.mainHandler = new Handler(Looper.getMainLooper());
                    }
                    EasyCool.mainHandler.removeCallbacks(app.iotConnection);
                    EasyCool.mainHandler.postDelayed(app.iotConnection, 2000);
                }
                return;
            case "FBMS_TOKEN":
                EasyCool.pushToken = intent.getStringExtra("FBMS_TOKEN");
                // Until BA_PUSH_TOKENS sets pushEnabled, the token is only kept in pushToken;
                // BA_PUSH_TOKENS then adds whatever token is stored.
                if (EasyCool.awsService != null && EasyCool.awsService.pushEnabled) {
                    addPushToken(EasyCool.awsService);
                }
                return;
            case "BA_PUSH_TOKENS":
                // The account is loaded, so its push list can take this phone's token
                EasyCool.awsService.pushEnabled = true;
                addPushToken(EasyCool.awsService);
                return;
            case "BT_DISCONNECTED":
                // Losing the link clears the flag and starts the retry cycle after RETRY_DELAY;
                // the kind-11 task keeps retrying while bluetoothConnected stays false.
                EasyCool.bluetoothConnected = false;
                app.scheduleConnectRetry(ConnectTimeoutTask.RETRY_DELAY);
                return;
            case "BT_PASSWORD_RESPONSE":
                // The device answers "OK" to the account password; the first response is the
                // echo of the written password.
                if ("OK".equals(intent.getStringExtra("BT_PASSWORD_RESPONSE"))) {
                    // All three flags change before the broadcast, so receivers of
                    // APP_BT_JUST_CONNECTED already see the link as connected.
                    EasyCool.bluetoothConnecting = false;
                    EasyCool.bluetoothConnected = true;
                    EasyCool.connectionPending = false;
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("APP_BT_JUST_CONNECTED"));
                }
                return;
            case "IOT_CONNECTED_TO_PHONE":
                // A missing extra counts as not connected.
                EasyCool.iotConnected = intent.getBooleanExtra("connected", false);
                return;
            default:
                return;
        }
    }

    // Adds this phone's push token to the account's {"PushDevices":[...]} list and saves the account
    private static void addPushToken(AWS_Service service) {
        // Without a token there is nothing to add, so the account is not saved.
        if (EasyCool.pushToken == null) {
            return;
        }
        try {
            // A null or blank list starts as an empty PushDevices array; for example, a blank list
            // and token T become {"PushDevices":["T"]}.
            JSONObject pushList = new JSONObject(service.pushList == null || service.pushList.trim().isEmpty()
                    ? "{\"PushDevices\":[]}" : service.pushList);
            JSONArray devices = pushList.getJSONArray("PushDevices");
            // A token already present returns before saving, so repeated FBMS_TOKEN or
            // BA_PUSH_TOKENS broadcasts add it only once.
            for (int i = 0; i < devices.length(); i++) {
                if (EasyCool.pushToken.equals(devices.getString(i))) {
                    return;
                }
            }
            devices.put(EasyCool.pushToken);
            // pushList is replaced with the new text before saveAccount is called.
            service.pushList = pushList.toString();
            service.saveAccount();
        } catch (JSONException e) {
            // Unparseable text, or a list without a PushDevices array, is logged and left as it
            // was, with no save.
            Log.e("EasyCool", "Push list error.", e);
        }
    }

    // MessageHandler (kind 13): replies from the device, on either path
    private void onMessageEvent(MessageHandler handler, String action, Intent intent) {
        switch (action) {
            case "RECEIVED_JSON_MESSAGE":
                // The device's reply arrives as JSON text and is passed to the handler whole.
                handler.receive(intent.getStringExtra("RECEIVED_JSON_MESSAGE"));
                return;
            case "APP_ENTERED_BACKGROUND":
                handler.stop();
                return;
            case "APP_BT_JUST_CONNECTED":
                // The request waiting for a reply goes out again over the new link
                if (handler.sendQueue.size() > 0) {
                    handler.send(handler.sendQueue.get(0));
                }
                return;
            default:
                return;
        }
    }

    // Config_Select_Activity (kind 1): the bus list changed
    private void onConfigListEvent(Config_Select_Activity activity, Context context, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finish();
        } else if (action.equals("HELPER_DATA")) {
            activity.populateDeviceList();
        } else if (action.equals("HELPER_MSG")) {
            Toast.makeText(context, intent.getStringExtra("HELPER_MSG"), Toast.LENGTH_LONG).show();
        }
    }

    // Config_View_Activity (kind 2): label, texts (CI) and product information (PI) of the device shown
    private void onConfigViewEvent(Config_View_Activity activity, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finish();
        } else if (action.equals("HELPER_MSG")) {
            // Branch order matters: the action is checked first, then the HELPER_MSG extra names
            // the reply type. PI shows product information; every other type redraws the label.
            activity.statusText.setText(intent.getStringExtra("HELPER_MSG"));
        } else if ("PI".equals(intent.getStringExtra("HELPER_MSG"))) {
            // activity.index must be a valid position in EasyCool.thingList, or get throws.
            DeviceInfo device = EasyCool.thingList.get(activity.index);
            // Clearing requestPending marks the product-information request as answered.
            activity.requestPending = false;
            activity.statusText.setText("Model: " + device.model + "\nSoftware: " + device.firmware
                    + "\nHardware: " + device.hardware + "\nSerial: " + device.serial);
        } else {
            DeviceInfo device = EasyCool.thingList.get(activity.index);
            if ("LBL".equals(intent.getStringExtra("HELPER_MSG"))) {
                // Only LBL replies reload the label, through app.getLabel keyed by the device's
                // two NAME words; other types, such as CI, only redraw it.
                device.label = activity.app.getLabel(device.idLow, device.idHigh);
            }
            activity.refreshLabel();
        }
    }

    // CheckUpdates (kind 3): the update record (regular or beta) for the connected device's product
    private void onUpdatesEvent(CheckUpdates activity, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finishWithResult();
            return;
        }
        // Any action other than the beta one, including the regular update action, is handled as
        // the regular record.
        boolean beta = action.equals("BA_BETA_DYNAMO_UPDATES");
        Bundle update = intent.getBundleExtra("UPDATE");
        // A missing UPDATE bundle, missing Revision or location, or a non-numeric part all throw
        // RuntimeExceptions, which become state 4 below.
        try {
            // The record's Revision is compared with EasyCool.selectedThing.location. The states
            // are 0 for a newer regular record, 3 for a newer beta, 1 for no newer regular, 6 for
            // no newer beta, and 4 when unreadable.
            if (isNewer(update.getString("Revision"), EasyCool.selectedThing.location)) {
                activity.latestRevision = update.getString("Revision");
                // The device is told where to fetch the update: {"Type":"Change","Changes":{<record>}}
                Map<String, Object> changes = new HashMap<>();
                for (String key : update.keySet()) {
                    // Every bundle value is read with getString, so the record copied into Changes
                    // is handled as strings.
                    changes.put(key, update.getString(key));
                }
                Map<String, Object> command = new HashMap<>();
                command.put("Type", "Change");
                command.put("Changes", new JSONObject(changes));
                activity.updateCommand = new JSONObject(command).toString();
                activity.state = beta ? 3 : 0;
            } else {
                activity.state = beta ? 6 : 1;
            }
        } catch (RuntimeException e) {
            // No revision, or one that is not dotted numbers
            activity.state = 4;
        }
        activity.showState(activity.state);
    }

    // True when dotted revision a (e.g. "1.0.8.0") is above b; missing parts count as 0
    private static boolean isNewer(String a, String b) {
        // split takes a regular expression, hence the escaped dot.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // parseInt throws NumberFormatException on an empty or non-numeric part, such as the
            // middle of "1..2" or "0b" in "1.0b".
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    // WiFi_Settings_Scan (kind 6): the device's {"Type":"SSIDs","SSIDs":[...]} reply fills the list
    private void onWifiScanEvent(WiFi_Settings_Scan activity, String action, Intent intent) {
        if (action.equals("APP_ENTERED_BACKGROUND")) {
            activity.finish();
            return;
        }
        try {
            // Every other action is parsed as a device message; replies without SSIDs change
            // nothing.
            JSONObject json = new JSONObject(intent.getStringExtra("RECEIVED_JSON_MESSAGE"));
            if (json.has("SSIDs")) {
                JSONArray ssids = json.getJSONArray("SSIDs");
                // The list is rebuilt each time with Select first, so position 0 is the prompt and
                // network i sits at position i + 1.
                activity.ssidList.clear();
                activity.ssidList.add("Select");
                for (int i = 0; i < ssids.length(); i++) {
                    activity.ssidList.add(ssids.getString(i));
                }
                activity.spinnerAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Malformed text, or an SSIDs value that is not an array, throws before the list is
            // cleared.
            Log.e("EasyCool", "SSID reply error.", e);
        }
    }

    // DeviceSelectActivity (kind 11): bus list replies, connection loss and the firmware download
    private void onBusListEvent(DeviceSelectActivity activity, Context context, String action, Intent intent) {
        switch (action) {
            case "APP_ENTERED_BACKGROUND":
                activity.finish();
                return;
            case "HELPER_DATA":
                // The device answers: its name replaces "Connecting", which lets rows be opened
                activity.toolbar.setTitle(EasyCool.selectedThing.status);
                String type = intent.getStringExtra("HELPER_MSG");
                // HELPER_DATA broadcasts must carry HELPER_MSG, since type is dereferenced; only
                // ACI and LBL replies rebuild the rows.
                if (type.equals("ACI") || type.equals("LBL")) {
                    activity.refreshDeviceList();
                }
                return;
            case "HELPER_MSG":
                // A notice resets the title to Connecting until the next HELPER_DATA sets it
                // again.
                activity.toolbar.setTitle("Connecting");
                Toast.makeText(context, intent.getStringExtra("HELPER_MSG"), Toast.LENGTH_LONG).show();
                return;
            case "BA_DEVICE_DYNAMO_UPDATES":
                Bundle bundle;
                // One action carries four kinds of news, told apart by which extra is present,
                // checked in the order UPDATE, DL_Update, DL_Complete, DL_Failed; an intent with
                // none of them is ignored.
                if ((bundle = intent.getBundleExtra("UPDATE")) != null) {
                    String key = bundle.getString("Key");
                    // A missing or empty Key means the record names no file, so nothing is
                    // downloaded.
                    if (key == null || key.isEmpty()) {
                        Toast.makeText(context, "No update available.", Toast.LENGTH_LONG).show();
                    } else {
                        activity.downloadUpdate(bundle);
                    }
                } else if ((bundle = intent.getBundleExtra("DL_Update")) != null) {
                    // Percent is read as a long; for example, 42 shows "Downloading 42%".
                    activity.toolbar.setSubtitle("Downloading " + bundle.getLong("Percent") + "%");
                } else if ((bundle = intent.getBundleExtra("DL_Complete")) != null) {
                    activity.toolbar.setSubtitle("Downloaded " + bundle.getString("FileName"));
                } else if ((bundle = intent.getBundleExtra("DL_Failed")) != null) {
                    activity.toolbar.setSubtitle("Download failed: " + bundle.getString("ErrorMsg"));
                }
                return;
            default:
                return;
        }
    }
}
