/*
 * Shows and edits the state of one climate-control unit chosen from EasyCool.thingList by the
 * "index" extra. onCreate starts the MessageHandler for that device and queues a state request.
 * Taps on the fan, mode, power and set-point controls change fields of the shared HvacState,
 * record the changed value in tempList through putPendingValue, redraw the screen with refreshUi,
 * and restart a one-second debounce that later runs updateRunnable. onResume and onPause register
 * and unregister the broadcast receiver and the 15-second refresh callback. Every exit path goes
 * through finishWithResult, so the caller always gets the same result code.
 */
package com.peltetix.android.easy_cool.Controls;

import app.glue.DialogButtonListener;
import app.glue.EventReceiver;
import app.glue.MultiCallback;

import app.model.DeviceInfo;

import app.dialog.DialogColorListener;
import app.dialog.InputConfirmListener;

import app.ui.listeners.ItemClickListener;


import androidx.core.content.ContextCompat;

import com.peltetix.android.easy_cool.databinding.ActivityBinding;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.navigation.NavigationView;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.MessageHandler;
import com.peltetix.android.easy_cool.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class HVAC_Activity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "com.peltetix.android.easy_cool.Controls.HVAC_Activity";

    public static final int INITIAL_MODE = 0;

    /**
     * View binding inflated in onCreate; refreshUi and updateHeatCoolLabels write through it,
     * while the remaining views are looked up by id and kept in the fields below.
     */
    public ActivityBinding binding;
    /**
     * Single state object shared by the click handlers, the set-point dialog and the drawing code;
     * it is created in onCreate before any view reads it.
     */
    public HvacState hvacState;

    public ImageView fanIcon;
    public ImageView modeIcon2;
    public TextView stateText;
    public ImageView modeIcon;
    public TextView modeText;

    public Handler handler;

    /**
     * Reference to this activity, handed to dialogs, intents and listeners that need an activity
     * context.
     */
    public HVAC_Activity activity;
    public ActionBarDrawerToggle drawerToggle;

    public EasyCool app;

    /**
     * Started in onCreate with the selected DeviceInfo and given request strings through enqueue;
     * onDestroy stops it.
     */
    public final MessageHandler controller = new MessageHandler();

    /**
     * Position of the shown device in EasyCool.thingList; it comes from the launching intent and
     * is passed on to the about and info screens.
     */
    public int selectedIndex = 0;
    /**
     * Set to true in onCreate, on a mode change and when a set-point dialog opens; no code in this
     * class sets it back to false.
     */
    public boolean userTouched = false;
    public boolean labelUpdatePending = false;

    /**
     * Changed values waiting to be flushed, keyed by code; putPendingValue keeps each code once,
     * with the most recently changed entry last.
     */
    public final ArrayList<PendingValue> tempList = new ArrayList<>();

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    // Posted on resume, 15 seconds delay
    public final RefreshRunnable mMyRunnable = new RefreshRunnable(this, 0);

    // Receives the local broadcasts registered in onResume
    public final EventReceiver statusReceiver = new EventReceiver(8, this);

    // Posted after each user change, 1 second delay
    public final RefreshRunnable updateRunnable = new RefreshRunnable(this, 1);

    /**
     * Registered at field initialisation, so the launcher exists before the activity is started,
     * which registerForActivityResult requires; the about and info screens are both opened through
     * it.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new MultiCallback(3, this));

    /////////////////////////////////////////////////////////////////////////
    //
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //get the instance of the Application class.
        app = (EasyCool) getApplicationContext();
        super.onCreate(savedInstanceState);

        // The layout must be inflated and set as the content view before any findViewById call
        // below, or those calls return null.
        binding = ActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = HVAC_Activity.this;

        // HvacState takes the activity, so it is built after the content view is set.
        hvacState = new HvacState(activity);

        fanIcon = findViewById(R.id.fanIcon);
        TextView fanState = findViewById(R.id.fanState);
        modeIcon2 = findViewById(R.id.modeIcon2);
        stateText = findViewById(R.id.stateText);
        modeIcon = findViewById(R.id.modeIcon);
        modeText = findViewById(R.id.modeText);

        LinearLayout fanSettings = findViewById(R.id.fanSettings);
        fanSettings.setOnClickListener(this);

        LinearLayout modeSettings = findViewById(R.id.modeSettings);
        modeSettings.setOnClickListener(this);

        LinearLayout offButton = findViewById(R.id.offButton);
        offButton.setOnClickListener(this);

        LinearLayout infoSettings = findViewById(R.id.infoSettings);
        infoSettings.setOnClickListener(this);

        Button setPointButton1 = findViewById(R.id.hoveringText1);
        Button setPointButton2 = findViewById(R.id.hoveringText2);
        Button setPointButton3 = findViewById(R.id.hsBar);
        Button setPointButton4 = findViewById(R.id.hsBarRight);
        setPointButton1.setOnClickListener(this);
        setPointButton2.setOnClickListener(this);
        setPointButton3.setOnClickListener(this);
        setPointButton4.setOnClickListener(this);

        // Starting text colour that refreshUi applies to the current temperature and its unit
        // label.
        hvacState.textColor = Color.WHITE;

        ////////////////////////////////////////////////////////////////////////////////
        // Sets the title of the menu bar
        Toolbar Title = (Toolbar) findViewById(R.id.customToolbar);

        ////////////////////////////////////////////////////////////////////////////////
        // Navigation menu
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // Setting the toolbar as the action bar makes getSupportActionBar non-null, which the
        // home-as-up call and the drawer toggle depend on.
        setSupportActionBar(Title);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toggle listens to drawer open and close events so the home icon matches the drawer;
        // onOptionsItemSelected and onPostCreate also use it.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle.syncState();

        ////////////////////////////////////////////////////////////////////////////////
        // Get the data from previous activity
        Intent intent = getIntent();
        // Without an index no device can be chosen, so the activity finishes at once and the rest
        // of onCreate is skipped.
        if (intent.hasExtra("index"))
        {
            selectedIndex = intent.getIntExtra("index", 0);
            controller.start((DeviceInfo) EasyCool.thingList.get(selectedIndex), activity);
        } else {
            Log.i(TAG, "ERROR: No index found");
            finishWithResult();
            return;
        }
        // The device's instance number is copied into hvacState and embedded in the state request;
        // for instance 3 the string is {"Type": "RQ_CS", "instance":3}.
        DeviceInfo currentDevice = (DeviceInfo) EasyCool.thingList.get(selectedIndex);
        hvacState.instance = currentDevice.deviceInstance;
        String getCommand = "{" +
                "\"Type\": \"RQ_CS\", \"instance\":" + currentDevice.deviceInstance + "}";

        userTouched = true;
        // The request is queued only after controller.start has run above, so the controller is
        // already bound to this device.
        controller.enqueue(getCommand);
        binding.labelText.setText(currentDevice.label);

        // Dark mode / light mode
        ImageButton darkMode = findViewById(R.id.darkModeToggle);
        // Only the "on" image is set here; when dark mode is off the button keeps the image from
        // the layout.
        if (EasyCool.darkMode)
            darkMode.setImageResource(R.drawable.darkmodetoggleon);

    }

    /////////////////////////////////////////////////////////////////////////
    // Navigation menu items
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {

        // Builds a label dialog that shows the current label as both the hint and the "Current
        // Label" text; the OK listener receives the EditText and the DeviceInfo so it can read the
        // new name when the dialog is confirmed.
        if (item.getItemId() == R.id.nav_edit_name_dashboard) {

            // Make new dialog box to choose new labels
            // inflate the custom popup layout
            final View inflatedView = LayoutInflater.from(activity).inflate(R.layout.edit_label_dialog, null);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity, R.style.MyRoundShapeAppearance);

            builder.setView(inflatedView);

            TextView titleTxt = (TextView) inflatedView.findViewById(R.id.dialog_title);
            TextView labelTxt = (TextView) inflatedView.findViewById(R.id.curr_label);
            EditText userInput = (EditText) inflatedView.findViewById(R.id.label_txt);

            titleTxt.setText("Enter A New Label Name");
            DeviceInfo device = (DeviceInfo) EasyCool.thingList.get(selectedIndex);
            String labelName = device.label;
            userInput.setHint(labelName);

            String currentStr = "Current Label: " + labelName;
            labelTxt.setText(currentStr);

            builder.setCancelable(true);

            builder.setNegativeButton("Cancel", new DialogButtonListener(7));
            // Cancel only closes the dialog, so the label is changed only on OK.
            builder.setPositiveButton("OK", new InputConfirmListener(HVAC_Activity.this, userInput, device, 4));
            AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogColorListener(dialog, 6));
            dialog.show();

        }
        // The checks are independent ifs; an id that matches neither does nothing but is still
        // reported as handled.
        if (item.getItemId() == R.id.nav_about_dev) {

            Intent intentAbout = new Intent(activity, AboutHVAC_Activity.class);
            intentAbout.putExtra("index", selectedIndex);
            activityLauncher.launch(intentAbout);

        }
        // Returning true marks every menu item as handled.
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    // Leaving the screen closes this activity
    @Override
    public final void onStop(){

        super.onStop();
        // Any stop, such as moving to another app or another screen, ends this activity, so it is
        // recreated from the list next time.
        finishWithResult();
    }


    /////////////////////////////////////////////////////////////////////////
    // Returns result code 4555 to the caller and closes the activity
    public final void finishWithResult()
    {
        Intent resultIntent = new Intent();

        // The result is set just before finish, so the caller sees the code whether the exit came
        // from onStop, onResume or a missing index.
        setResult(4555, resultIntent);
        finish();

    }

    /////////////////////////////////////////////////////////////////////////
    // Unregisters the receiver, stops pending callbacks and releases the controller
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleans up the receiver and both delayed callbacks so nothing runs against a destroyed
        // activity, then stops the controller started in onCreate.
        if (statusReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        if (handler != null)
            handler.removeCallbacks(mMyRunnable);
        if (uiHandler != null)
            uiHandler.removeCallbacks(updateRunnable);
        controller.stop();
    }

    /////////////////////////////////////////////////////////////////////////
    // Override button clicks
    @Override
    public void onClick(View view) {
        if ((view.getId() == R.id.fanSettings)) {

            Log.e(TAG, "fan pressed");

            // Each tap raises the fan speed by 12, capped at 100: 0 becomes 12, 84 becomes 96, and
            // 96 becomes 100.
            int additive = hvacState.fanSpeed;
            int old_additive = additive;
            int emergencyHeat = 0;

            // When emergency heat is on, the tap turns it off (emergencyHeat stays 0 below) and
            // restarts the speed at 1, so the cycle goes 1, 13, 25 and so on.
            if (hvacState.emergencyHeat == 1) {
                // Leaving this mode restarts the fan at the lowest speed
                additive = 1;
            } else {
                if (additive == 100) {
                    additive = 100;
                } else {
                    additive = additive + 12;
                }

                if (additive > 100) {
                    additive = 100;
                }
                // A tap that starts at speed 100 keeps 100 and switches emergency heat on, so one
                // more tap after reaching the maximum enters that state.
                if (old_additive == 100) {
                    additive = 100;
                    emergencyHeat = 1;
                }

            }

            // The debounce is restarted before the fields change; this is harmless because the
            // runnable runs later on the same main looper, after this handler has returned.
            scheduleFlush();
            hvacState.fanSpeed = additive;
            hvacState.emergencyHeat = emergencyHeat;
            // Both codes are recorded on every fan tap, so a pending flush carries the current
            // speed and emergency-heat flag together.
            putPendingValue("F10", hvacState.fanSpeed);
            putPendingValue("F7", hvacState.emergencyHeat);

            hvacState.fanSpeed = additive;
            refreshUi();
            return;

        }
        if (view.getId() == R.id.modeSettings)
        {
            userTouched = true;

            int newMode;
            int possible = hvacState.supportedModes;

            // systemMode holds a bit index from 0 to 4 and supportedModes a mask of those bits;
            // the search starts one bit above the current mode. Note that systemMode is
            // overwritten here with the start index.
            int halfbit = hvacState.systemMode + 1;
            hvacState.systemMode = halfbit;
            // Search the next mode bit that the unit supports, at most five tries
            int tries = 0;
            // Example: mask 6 (bits 1 and 2) and mode 2 gives tries on 8 and 16 (unsupported),
            // then 32 (outside the five bits, so it wraps to 0), then 1 (unsupported), then 2
            // (supported). A wrap uses up a try, and after five tries newMode is 0.
            while (true) {
                if (tries >= 5) {
                    newMode = 0;
                    break;
                }
                newMode = 1 << halfbit;

                if ((newMode & 31) == 0) {
                    halfbit = 0;
                } else {
                    if ((newMode & possible) > 0) {
                        break;
                    }
                    halfbit++;
                }
                tries++;
            }

            // Turns the single-bit value found above back into its bit index, so 2 becomes mode 1
            // and 16 becomes mode 4.
            switch (newMode)
            {
                case 1:
                    newMode = 0;
                    break;
                case 2:
                    newMode = 1;
                    break;
                case 4:
                    newMode = 2;
                    break;
                case 8:
                    newMode = 3;
                    break;
                case 16:
                    newMode = 4;
                    break;
                default:
                    // Reached when the search gave up with 0; systemMode then keeps the start
                    // index written above.
                    newMode = hvacState.systemMode;
                    break;
            }

            hvacState.systemMode = newMode;

            scheduleFlush();
            putPendingValue("F3", newMode);
            refreshUi();
            return;
        }

        if (view.getId() == R.id.offButton){

            int swi;
            // Power is a toggle: 0 becomes 1, and any other value becomes 0.
            if (hvacState.power == 0)
            {
                swi = 1;
            } else
            {
                swi = 0;
            }
            hvacState.power = swi;
            scheduleFlush();
            putPendingValue("F5", swi);
            refreshUi();
            return;
        }


        if (view.getId() == R.id.infoSettings){

            // The info screen gets the same index so it can find the device in EasyCool.thingList;
            // its result comes back through activityLauncher.
            Intent intentM = new Intent(activity, Info_348.class);

            intentM.putExtra("index", selectedIndex);
            activityLauncher.launch(intentM);

            return;

        }

        // Each set-point button opens the same dialog with its own code: 1 heat, 2 cool, 3 low
        // humidity, 4 high humidity, matching the codes in getSetPointValue.
        if (view.getId() == R.id.hoveringText1){
            showSetPointDialog(1);
            return;
        }
        if (view.getId() == R.id.hoveringText2){
            showSetPointDialog(2);
            return;
        }
        if (view.getId() == R.id.hsBar){
            showSetPointDialog(3);
            return;
        }
        if (view.getId() == R.id.hsBarRight){
            showSetPointDialog(4);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        ////////////////////////////////////////////
        // Helper commands received
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("APP_ENTERED_BACKGROUND");
        statusIntentFilter.addAction("HELPER_MSG");
        statusIntentFilter.addAction("HELPER_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, statusIntentFilter);
        // A new main-thread handler is made on each resume; onPause removes the callback from it,
        // so at most one 15-second refresh is pending.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(mMyRunnable, 15000);
        // If the application has flagged itself as stopped, this screen closes as soon as it comes
        // back to the foreground.
        if (EasyCool.stopped)
            finishWithResult();

    }

    // Stops the receiver and the delayed callback while paused
    @Override
    public final void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so broadcasts are only
        // handled while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        if (handler != null)
            handler.removeCallbacks(mMyRunnable);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to the drawer toggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle other action bar items...
        return super.onOptionsItemSelected(item);
    }

    public final int getSetPointValue(int code)
    {
        int value = 0;
        // Returns the value shown in the set-point dialog. For temperatures in Celsius, the
        // toCelsius result is integer-divided by 100, so any fraction is dropped; Fahrenheit
        // values are used as returned. Codes 3 and 4 return the raw humidity set points, and any
        // other code returns 0.
        if (code == 1)
        {
            if (EasyCool.useCelsius) {
                int newVal = HvacState.toCelsius(hvacState.heatSetPoint) / 100;
                value = newVal;
            }
            else
            {
                int newVal = HvacState.toFahrenheit(hvacState.heatSetPoint);
                value = newVal;
            }
        }
        else if (code == 2) {
            if (EasyCool.useCelsius) {
                int newVal = HvacState.toCelsius(hvacState.coolSetPoint) / 100;
                value = newVal;
            }
            else
            {
                int newVal = HvacState.toFahrenheit(hvacState.coolSetPoint);
                value = newVal;
            }
        }
        else if(code == 3)
        {
            value = hvacState.humiditySetPointLow;
        }
        else if(code == 4)
        {
            value = hvacState.humiditySetPointHigh;
        }

        return value;
    }
    /**
     * Opens a dialog that starts at the current value for the given code. The up and down arrows
     * share listeners that differ only in the final argument, 0 or 1, and receive the same
     * TextView. The Done button gets the code and the dialog.
     */
    public final void showSetPointDialog(int code)
    {
        userTouched = true;
        int value = getSetPointValue(code);
        DeviceInfo curDevice = (DeviceInfo) EasyCool.thingList.get(selectedIndex);

        final View inflatedView = LayoutInflater.from(activity).inflate(R.layout.set_point_dialog, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.MyRoundShapeAppearance);

        builder.setView(inflatedView);


        TextView tempInput = (TextView)inflatedView.findViewById(R.id.temperatureInput);
        // The value is shown with a leading space, for example " 72".
        tempInput.setText(" " + value);
        final TextView modeTemp = (TextView)inflatedView.findViewById(R.id.modulatedText);
        // Codes 1 and 2 are temperatures labelled with the chosen unit; every other code is
        // labelled as humidity.
        if ((code == 1) || (code == 2))
            if (EasyCool.useCelsius)
                modeTemp.setText("Set Point °C");
            else
                modeTemp.setText("Set Point °F");
        else
            modeTemp.setText("Humidity %");
        ImageView up = (ImageView)inflatedView.findViewById(R.id.up);
        ImageView down = (ImageView)inflatedView.findViewById(R.id.down);
        Button doneButton = (Button) inflatedView.findViewById(R.id.done);
        up.setOnClickListener(new ModeClickListener(this, code, tempInput, 0));
        down.setOnClickListener(new ModeClickListener(this, code, tempInput, 1));


        builder.setCancelable(true);
        AlertDialog dialog = builder.create();

        // The show listener runs once the dialog has been created and shown, which is when its
        // buttons and window exist.
        dialog.setOnShowListener(new DialogColorListener(dialog, 7));

        doneButton.setOnClickListener(new ItemClickListener(this, code, dialog));

        dialog.show();

    }


    ////////////////////////////////////////////////////
    // Some useful functions

    // Stores a changed value under its code, replacing and moving an existing entry to the end
    public final void putPendingValue(String code, int value)
    {
        boolean exists = false;

        // Codes are compared with ==, so a match depends on the same String object being passed
        // again, as the literal codes in onClick are. A match gets the new value and is moved to
        // the end of the list.
        for (int i = 0; i < tempList.size(); i++) {

            PendingValue tempItemTemp = tempList.get(i);

            if (tempItemTemp.code == code)
            {
                tempItemTemp.value = value;
                exists = true;
                tempList.remove(i);
                tempList.add(tempItemTemp);
            }

        }

        // A code seen for the first time is appended, so tempList grows by at most one entry per
        // call.
        if (!exists)
        {
            PendingValue newItem = new PendingValue();
            newItem.code = code;
            newItem.value = value;
            tempList.add(newItem);
            return;
        }
    }

    public final void refreshUi()
    {
        // Redraws the whole screen from hvacState. Set-point buttons come first, then the current
        // temperature, status, humidity, power icon, mode and fan or emergency-heat icon.
        updateHeatCoolLabels();

        int heatSetC = hvacState.currentTemperature;
        String currentTempStr;
        // Uses the same unit rule as getSetPointValue: Celsius is integer-divided by 100, and
        // Fahrenheit is shown as returned.
        if (EasyCool.useCelsius)
            currentTempStr = HvacState.toCelsius(heatSetC) / 100 + "C";
        else
            currentTempStr = HvacState.toFahrenheit(heatSetC) + "F";
        binding.currentTempText.setText(currentTempStr);
        binding.currentTempText.setTextColor(hvacState.textColor);
        binding.tempUnitText.setTextColor(hvacState.textColor);

        int color = ContextCompat.getColor(this, R.color.button_gray_dark);
        binding.statusText.setTextColor(color);

        // Operating states 1 to 4 have their own text; 0 and any unknown value show "Standby".
        if (hvacState.operatingState == 1)
            binding.statusText.setText("Waiting...");
        else if (hvacState.operatingState == 2)
            binding.statusText.setText("Heating");
        else if (hvacState.operatingState == 3)
            binding.statusText.setText("Cooling");
        else if (hvacState.operatingState == 4)
            binding.statusText.setText("Dehumidify");
        else
            binding.statusText.setText("Standby");


        // Humidity is shown only for values up to 100; anything larger hides the whole humidity
        // row.
        if (hvacState.humidity <= 100)
        {
            String humidity = hvacState.humidity + "%";
            binding.humidityText.setText(humidity);
            binding.humidityLayout.setVisibility(View.VISIBLE);
        }
        else
            binding.humidityLayout.setVisibility(View.INVISIBLE);

        // Power state icon
        if (hvacState.power == 0)
            fanIcon.setImageResource(R.drawable.ic_baseline_fan_off);
        else
            fanIcon.setImageResource(R.drawable.ic_fan);

        // Only modes 0 to 4 are mapped; any other value leaves the previous text and icon in
        // place.
        if (hvacState.systemMode == 0) {
            modeText.setText(getString(R.string.system_mode_off));
            modeIcon.setImageResource(R.drawable.ic_air_conditioner);
        }
        else if (hvacState.systemMode == 1) {
            modeText.setText(getString(R.string.system_mode_heat));
            modeIcon.setImageResource(R.drawable.ic_iot_drawing);
        }
        else if (hvacState.systemMode == 2) {
            modeText.setText(getString(R.string.system_mode_cool));
            modeIcon.setImageResource(R.drawable.ice);
        }
        else if (hvacState.systemMode == 3) {
            modeText.setText(getString(R.string.system_mode_fan));
            modeIcon.setImageResource(R.drawable.ic_round_air_24);
        }
        else if (hvacState.systemMode == 4) {
            modeText.setText(getString(R.string.system_mode_dry));
            modeIcon.setImageResource(R.drawable.ic_spray_drop1);
        }

        // With emergency heat on, a fixed icon and text replace the fan-speed gauge; otherwise the
        // gauge below is drawn.
        if (hvacState.emergencyHeat == 1)
        {
            stateText.setText(getString(R.string.emergency_heat_value));
            modeIcon2.setImageResource(R.drawable.emheater);
        }
        else
        {
            Bitmap ic_tempIcon;
            // fanManual 0 selects the auto-speed icon and text; any other value selects the manual
            // fan icon and slider text.
            if (hvacState.fanManual == 0)
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A fixed source density makes decodeResource scale the bitmap by the display
                // density divided by 550, so the icon fits inside the 70 by 70 gauge below.
                opts.inDensity = 550;
                ic_tempIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.edit_temp, opts);
                stateText.setText(getString(R.string.fan_speed_auto_speed));
            }
            else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDensity = 550;
                ic_tempIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.fan_icon_off, opts);
                stateText.setText(getString(R.string.fan_speed_slider));
            }

            // Arc length in degrees for the current fan speed
            float sweep = (float) hvacState.fanSpeed / hvacState.maxFanSpeed * 270.0F;

            // The speed fraction is computed in float, which avoids integer division dropping it
            // to 0; fanSpeed 50 of maxFanSpeed 100 gives a sweep of 135 degrees. The gauge is
            // drawn into a fresh 70 by 70 bitmap on each refresh.
            Bitmap tempIconScale = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);

            Canvas canvas1 = new Canvas(tempIconScale);


            final Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(4);
            paint2.setColor(Color.rgb(100, 150, 255));

            final Paint paint3 = new Paint();
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setStrokeWidth(4);
            paint3.setColor(Color.WHITE);

            // The arc's oval is inset 5 pixels on each side, so a stroke 4 pixels wide stays
            // inside the bitmap.
            RectF oval = new RectF(5,5,65,65);

            canvas1.drawBitmap(ic_tempIcon, 10, 10, paint3);
            // Canvas angles run clockwise from the three o'clock position, so starting at 135
            // degrees and sweeping up to 270 traces a gauge from lower left over the top to lower
            // right.
            canvas1.drawArc(oval, 135, sweep, false, paint2);


            modeIcon2.setImageBitmap(tempIconScale);

            // The decoded icon is only needed while drawing, since its pixels are now in
            // tempIconScale, so it is recycled straight away.
            ic_tempIcon.recycle();
        }

    }

    /**
     * Debounce: each change cancels the pending updateRunnable and posts it again, so taps less
     * than a second apart lead to one run, one second after the last tap.
     */
    public final void scheduleFlush() {
        uiHandler.removeCallbacks(updateRunnable);

        uiHandler.postDelayed(updateRunnable, 1000);  // 1 sec debounce
    }

    /**
     * All four buttons are hidden first, so a bit that has been cleared or power that is off
     * leaves no stale button showing.
     */
    public final void updateHeatCoolLabels()
    {
        // Heat/ Cool high and low set points
        binding.heatButton.setVisibility(View.INVISIBLE);
        binding.coolButton.setVisibility(View.INVISIBLE);
        binding.humidityLowButton.setVisibility(View.INVISIBLE);
        binding.humidityHighButton.setVisibility(View.INVISIBLE);
        int thermostats = hvacState.power;
        // The buttons appear only while power is non-zero. setPointFlags bits 1, 2, 4 and 8 enable
        // heat, cool, low humidity and high humidity; for example, flags 3 shows only heat and
        // cool.
        if (thermostats != 0)
        {
            if ((hvacState.setPointFlags & 1) > 0) {
                binding.heatButton.setVisibility(View.VISIBLE);
                String setPoint = "";
                if (EasyCool.useCelsius) {
                    // The temperature conversion and the 100 divisor here must match
                    // getSetPointValue, or the button and the dialog would show different numbers.
                    setPoint = String.valueOf(HvacState.toCelsius(hvacState.heatSetPoint) / 100);
                    binding.heatButton.setText("Heat to\n" + setPoint + "°C");
                } else {
                    setPoint = String.valueOf(HvacState.toFahrenheit(hvacState.heatSetPoint));
                    binding.heatButton.setText("Heat to\n" + setPoint + "°F");
                }

            }
            if ((hvacState.setPointFlags & 2) > 0) {
                binding.coolButton.setVisibility(View.VISIBLE);
                String setPoint1 = "";
                if (EasyCool.useCelsius) {
                    setPoint1 = HvacState.toCelsius(hvacState.coolSetPoint) / 100 + "";
                    binding.coolButton.setText("Cool to\n" + setPoint1 + "°C");
                } else {
                    setPoint1 = String.valueOf(HvacState.toFahrenheit(hvacState.coolSetPoint));
                    binding.coolButton.setText("Cool to\n" + setPoint1 + "°F");
                }
            }
            if ((hvacState.setPointFlags & 4) > 0) {
                binding.humidityLowButton.setVisibility(View.VISIBLE);
                binding.humidityLowButton.setText("Humidity\n" + hvacState.humiditySetPointLow + "%");
            }
            if ((hvacState.setPointFlags & 8) > 0) {
                binding.humidityHighButton.setVisibility(View.VISIBLE);
                binding.humidityHighButton.setText("Humidity\n" + hvacState.humiditySetPointHigh + "%");
            }
        }
    }

}
