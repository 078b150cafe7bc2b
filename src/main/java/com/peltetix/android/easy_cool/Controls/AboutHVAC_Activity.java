/*
 * Shows details of one device from EasyCool.thingList, chosen by the "index" int extra of the
 * launching intent. onCreate inflates about_hvac and confirms every required view is present
 * before building the binding. It then starts the MessageHandler for that device and fills the
 * text views through showDeviceInfo. The broadcast receiver is registered in onResume and
 * unregistered in onPause, and onPause also finishes the activity. onDestroy stops the helper.
 */
package com.peltetix.android.easy_cool.Controls;

import app.glue.EventReceiver;

import app.model.DeviceInfo;

import app.ui.listeners.ButtonClickListener;

import com.peltetix.android.easy_cool.databinding.AboutHvacBinding;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.MessageHandler;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.peltetix.android.easy_cool.R;

public class AboutHVAC_Activity extends AppCompatActivity
{
    public static final int FLAG = 0;

    public final MessageHandler helper = new MessageHandler();
    public DeviceInfo item;
    /**
     * Position of the shown device in EasyCool.thingList. It stays 0 until onCreate reads the
     * intent extra, and showDeviceInfo reads it again on every call.
     */
    public int index = 0;


    public AboutHvacBinding binding;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.about_hvac, null, false);
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // Always holds the ID of the view just looked up, so a break out of findViews reports the
        // exact missing view in the exception below.
        int id = R.id.button;

        // every view below must be present in the layout, otherwise the exception at the end is thrown
        findViews: {
            Button button = (Button) rootView.findViewById(id);
            if (button == null) break findViews;

            id = R.id.about_model;
            TextView textView3 = (TextView) rootView.findViewById(id);
            if (textView3 == null) break findViews;

            id = R.id.about_serial;
            TextView textView1 = (TextView) rootView.findViewById(id);
            if (textView1 == null) break findViews;

            id = R.id.about_location;
            TextView textView2 = (TextView) rootView.findViewById(id);
            if (textView2 == null) break findViews;

            id = R.id.about_hardware;
            TextView textView4 = (TextView) rootView.findViewById(id);
            if (textView4 == null) break findViews;

            id = R.id.about_name;
            TextView textView5 = (TextView) rootView.findViewById(id);
            if (textView5 == null) break findViews;

            id = R.id.about_row_name;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_model;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_serial;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_location;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_firmware;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_hardware;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_row_id;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_firmware;
            TextView textView6 = (TextView) rootView.findViewById(id);
            if (textView6 == null) break findViews;

            id = R.id.about_label_name;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_model;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_serial;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_location;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_firmware;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_hardware;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_label_id;
            if (rootView.findViewById(id) == null) break findViews;

            id = R.id.about_id;
            TextView textView7 = (TextView) rootView.findViewById(id);
            if (textView7 == null) break findViews;

            // Only the button and seven value text views are kept in the binding; the row and
            // label views are checked for presence but not stored.
            binding = new AboutHvacBinding(rootLayout, button, textView3, textView1, textView2,
                    textView4, textView5, textView6, textView7);
            this.setContentView(rootLayout);


            Intent intent = getIntent();
            // Without an "index" extra the activity logs and finishes before showDeviceInfo or the
            // click listener run, so item stays null and no device is loaded.
            if (intent.hasExtra("index")) {
                index = intent.getIntExtra("index", 0);
                item = (DeviceInfo) EasyCool.thingList.get(index);
                helper.start(item, this);
            } else {
                Log.i("com.peltetix.android.easy_cool.Controls.AboutHVAC_Activity", "ERROR: No index found");
                finish();
                return;
            }



            showDeviceInfo();

            binding.button.setOnClickListener(new ButtonClickListener(1,this));

            return;
        }

        // Reached only through a break out of findViews, with id naming the first view that was
        // not found.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }


    @Override
    public final void onDestroy()
    {   super.onDestroy();

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        helper.stop();
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Undoes the registration made in onResume, so the receiver only gets broadcasts while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        // Finishing on every pause closes the screen whenever it leaves the foreground, so
        // returning to it needs a new launch that carries the index extra.
        finish();


    }


    @Override
    public final void onResume() {
        super.onResume();

        // Each resume registers a fresh filter for the three local broadcast actions, which the
        // matching unregister in onPause removes.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("APP_ENTERED_BACKGROUND");
        intentFilter.addAction("HELPER_MSG");
        intentFilter.addAction("HELPER_DATA");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

    }


    /**
     * Created with the activity itself, so it already exists when onResume first registers it.
     */
    public final EventReceiver receiver = new EventReceiver(7, this);


    /**
     * Re-reads the entry at index instead of reusing item, so the views show whatever object the
     * list holds at that position now.
     */
    public final void showDeviceInfo()
    {   item = (DeviceInfo) EasyCool.thingList.get(index);
        String str;

        // A null label or information field is skipped, which leaves the text the layout already
        // had instead of clearing it.
        if ((str = item.label) != null)
            binding.textView5.setText(str);

        if ((str = item.information1) != null)
            binding.textView3.setText(str);

        if ((str = item.information2) != null)
            binding.textView1.setText(str);

        if ((str = item.information3) != null)
            binding.textView2.setText(str);

            // These three always get set, each with a leading space; for example a firmware value
            // of "2.1" is shown as " 2.1".
            binding.textView6.setText(String.format(" %s", item.firmware));
            binding.textView4.setText(String.format(" %s", item.hardware));
            binding.textView7.setText(String.format(" %s", item.uniqueNumber));
    }

}
