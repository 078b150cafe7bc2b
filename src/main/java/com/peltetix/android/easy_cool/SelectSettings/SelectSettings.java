/*
 * Shows a fixed seven-row settings list and handles taps on it by row position. onCreate fills the
 * shared items list and hands it to an ItemAdapter, with this activity as the click callback.
 * onEntryClick then reads the same list to skip disabled rows and branches on the index. Row 1
 * toggles and saves the static EasyCool.useCelsius flag, and rows 3 to 5 open the device scan, the
 * account screen or the help page. The last row lists services that are not ready, and because
 * each branch is keyed to a hard-coded position, the rows must keep their order.
 */
package com.peltetix.android.easy_cool.SelectSettings;

import app.ui.listeners.ItemAdapter;
import app.ui.listeners.ItemClickCallback;
import app.ui.listeners.ListItem;
import app.support.TaggedWrapper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;
import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import java.util.ArrayList;

public class SelectSettings extends AppCompatActivity implements ItemClickCallback {
    /**
     * Indexed by the adapter position passed to onEntryClick, so the order in which onCreate adds
     * rows decides which action a tap triggers.
     */
    public final ArrayList<ListItem> items = new ArrayList<ListItem>();
    public EasyCool app;
    public SelectSettings activity;
    /**
     * Registered during field initialization, which meets the AndroidX rule that result launchers
     * be registered before the activity reaches STARTED; row 3 launches the scan screen through
     * it.
     */
    public final ActivityResultLauncher<Intent> scanLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedWrapper(5, this));

    @Override
    public final void onEntryClick(TextView tv, int position) {
        // Row 0 is disabled and ignored; rows 2 and 6 are enabled but match no branch, so tapping
        // them does nothing.
        if (items.get(position).enabled) {
            if (position == 1) {
                // The current unit is read from the label, not from the flag: if the row shows the
                // Fahrenheit text, a tap switches the label to the Celsius text and sets the flag
                // to true, and the reverse.
                if (tv.getText().equals(getString(R.string.usefahrenheit))) {
                    tv.setText(getString(R.string.usecelsius));
                    EasyCool.useCelsius = true;
                } else {
                    tv.setText(getString(R.string.usefahrenheit));
                    EasyCool.useCelsius = false;
                }
                // apply() writes the new flag asynchronously, so the tap returns without waiting
                // for disk.
                SharedPreferences sharedpreferences = getSharedPreferences("example.android.easyzone_rv", Context.MODE_PRIVATE);
                sharedpreferences.edit().putBoolean("com.example.app.celsius", EasyCool.useCelsius).apply();
            } else if (position == 3) {
                EasyCool.selectedThing = null;
                Intent intent = new Intent(activity, ScanForDevicesActivity.class);
                scanLauncher.launch(intent);
            } else if (position == 4) {
                Intent intent = new Intent(SelectSettings.this, Account_MainScreen.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the account screen
                // does not return here.
                finish();
            } else if (position == 5) {
                Intent i = new Intent(Intent.ACTION_VIEW)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://www.vendor.example/products_easycool_marine_display_touchscreen.cfm"));
                startActivity(i);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_settings);
        app = (EasyCool) getApplicationContext();
        activity = this;
        ArrayList<ListItem> items = this.items;
        // Clearing first keeps the row count at seven if the list is filled again.
        items.clear();
        ListItem iw = new ListItem();
        iw.text = "Version: 1.0.0.26";
        iw.enabled = false;
        items.add(iw);

        iw = new ListItem();
        // The label shows the unit currently in force, which is the text onEntryClick compares
        // against to decide the next state.
        if (!EasyCool.useCelsius) {
            iw.text = getString(R.string.usefahrenheit);
        } else {
            iw.text = getString(R.string.usecelsius);
        }
        iw.enabled = true;
        items.add(iw);

        iw = new ListItem();
        iw.text = "";
        iw.enabled = true;
        items.add(iw);

        iw = new ListItem();
        iw.text = "Add Device";
        iw.enabled = true;
        items.add(iw);

        iw = new ListItem();
        iw.text = "Change Account";
        iw.enabled = true;
        items.add(iw);

        iw = new ListItem();
        iw.text = "Acme Website Help";
        iw.enabled = true;
        items.add(iw);

        // Status line listing the services that are not ready
        String text = "";

        // One abbreviation plus a space is appended for each false flag; with iotBound true and
        // the other two false the text is "AS IIC ", and with all three true the row is empty.
        if (!EasyCool.iotBound)
            text += "IS ";

        if (!EasyCool.awsReady) {
            text += "AS ";
        }
        if (!EasyCool.iotConnected) {
            text += "IIC ";
        }
        iw = new ListItem();
        iw.text = text;
        iw.enabled = true;
        items.add(iw);

        RecyclerView recyclerView = findViewById(R.id.list1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ItemAdapter itemAdapter = new ItemAdapter(items, this);
        recyclerView.setAdapter(itemAdapter);
    }
}
