/*
 * Activity that asks the user for a device name, with its toolbar titled from the deviceID extra
 * it was started with. It finishes with RESULT_OK and a deviceName extra on save, or
 * RESULT_CANCELED on cancel.
 */
package com.peltetix.android.easy_cool.Bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.peltetix.android.easy_cool.R;

import androidx.appcompat.app.AppCompatActivity;

public class EnterDeviceName extends AppCompatActivity implements View.OnClickListener {

    public EditText deviceNameInput;
    public String deviceId;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.enter_device);

        // Without extras, deviceId stays null and the toolbar gets no title.
        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getString("deviceID");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.app);
        toolbar.setTitle(deviceId);

        deviceNameInput = findViewById(R.id.device_name);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app, menu);
        // The cancel and save listeners are attached here, after the menu is inflated, rather than
        // in onCreate.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick (View view){

        int id = view.getId();
        if (id == R.id.cancel) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        else if (id == R.id.save){
            Intent intent = new Intent();
            // The typed text is passed as entered, so an empty field comes back as an empty
            // string.
            intent.putExtra("deviceName", deviceNameInput.getEditableText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
