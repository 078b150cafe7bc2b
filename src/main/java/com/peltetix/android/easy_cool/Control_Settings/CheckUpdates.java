/*
 * Runs an update check for EasyCool.selectedThing. onCreate shows a waiting title, registers
 * updateReceiver for update broadcasts, takes the first three characters of the device name as
 * productPrefix and starts an AwsUpdatesTask on a new thread. The integer state decides what each
 * button does in onClick. showState only redraws the title, message and buttons for a state
 * number, so callers assign the state field separately. Accepting an update sends updateCommand
 * through sendTxMessage, and every exit sets result code 300.
 */
package com.peltetix.android.easy_cool.Control_Settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.aws.AwsUpdatesTask;
import app.glue.EventReceiver;

import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.appcompat.app.AppCompatActivity;

public class CheckUpdates extends AppCompatActivity implements View.OnClickListener {
    /**
     * Registered in onCreate and unregistered in onDestroy, so update broadcasts still arrive
     * while the activity is paused.
     */
    public EventReceiver updateReceiver = new EventReceiver(3, this);

    //*****************************************
    // States the must be defined on first load
    //-----------------------------------------
    public static final int DEFAULT_STATE = 0;
    /**
     * Sent to the device when the user accepts an update; this class only reads it.
     */
    public String updateCommand;

    //******************************************
    // Update details
    //------------------------------------------
    public String latestRevision;
    /**
     * A device name shorter than three characters makes the substring in onCreate throw
     * StringIndexOutOfBoundsException.
     */
    public String productPrefix;

    //******************************************
    // State Machine
    //------------------------------------------
    public int state = DEFAULT_STATE;

    //******************************************
    // Button view
    //------------------------------------------
    public Button primaryButton;
    //******************************************
    // Button view
    //------------------------------------------
    public Button secondaryButton;
    //******************************************
    // Text Views
    //------------------------------------------
    public TextView titleText;
    public TextView messageText;

    public Bundle savedState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_updates);

        titleText = findViewById(R.id.textTitle);
        titleText.setText("Checking for updates");

        messageText = findViewById(R.id.textMessage);
        messageText.setText("Please wait...");
        // The message and both buttons stay hidden until a result is shown, so nothing can be
        // clicked before the check answers.
        messageText.setVisibility(View.INVISIBLE);

        primaryButton = findViewById(R.id.primaryButton);
        primaryButton.setVisibility(View.INVISIBLE);
        primaryButton.setOnClickListener(CheckUpdates.this);

        secondaryButton = findViewById(R.id.secondaryButton);
        secondaryButton.setVisibility(View.INVISIBLE);
        secondaryButton.setOnClickListener(CheckUpdates.this);

        IntentFilter filter = new IntentFilter();

        filter.addAction("APP_ENTERED_BACKGROUND");
        filter.addAction("BA_DYNAMO_UPDATES");
        filter.addAction("BA_BETA_DYNAMO_UPDATES");
        // Registered once here, not in onResume, which matches the single unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);

        // Get specific product update
        productPrefix = EasyCool.selectedThing.name.substring(0, 3);

        // Start Checking for updates
        AWS_Service service = EasyCool.awsService;
        // The last argument is 0 for the regular check; the Beta Updates button starts the same
        // task with 1.
        new Thread(new AwsUpdatesTask(service, productPrefix, 0)).start();
        state = DEFAULT_STATE;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering means a second onDestroy pass does
        // nothing.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A stopped app leaves through the same result path as the Back buttons.
        if (EasyCool.stopped)
            finishWithResult();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.primaryButton) {
            // State 0 offers a regular update. The command is sent, and the screen then moves to
            // state 2.
            if (state == 0) {
                // Send the update command to the device
                sendTxMessage(updateCommand);
                // Show user action interface
                showState(2);
                // showState does not touch this field, so the next click would still act as state
                // 0 without this assignment.
                state = 2;
            } else if (state == 1) {
                // Return to the previous activity
                finishWithResult();
            } else if (state == 2) {
                // Finished
                Intent intent = new Intent();
                // Goto Select Device
                intent.putExtra("ReturnToSelect", true);

                // Same result code as finishWithResult, but the ReturnToSelect extra marks this
                // exit as the end of an update.
                setResult(300, intent);
                finish();
            } else if (state == 3) {
                // Beta Updates
                sendTxMessage(updateCommand);
                showState(2);
                state = 2;
            } else if (state == 4) {
                // Show error finish activity
                finishWithResult();
            } else if (state == 6) {
                finishWithResult();
            }
        } else if (id == R.id.secondaryButton) {
            if (state == 0) {
                finishWithResult();
            } else if (state == 1) {
                // Check beta updates
                AWS_Service service = EasyCool.awsService;
                // Starts the beta check without changing state or redrawing, so the screen keeps
                // showing state 1 until a result arrives.
                new Thread(new AwsUpdatesTask(service, productPrefix, 1)).start();
            } else if (state == 3) {
                finishWithResult();
            }
        }
    }

    public final void finishWithResult() {
        // Send notification back to the previous activity
        Intent returnIntent = new Intent();
        setResult(300, returnIntent);
        finish();
    }

    /**
     * The parameter shadows the state field; only the views change here. States 1 and 6 share a
     * title, but only state 1 shows the Beta Updates button.
     */
    public final void showState(int state) {
        if (state == 0) {
            titleText.setText("Update is available.");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("Revision: " + EasyCool.selectedThing.location + " can be updated to: " + latestRevision);
            messageText.setVisibility(View.VISIBLE);

            primaryButton.setText("Update Now");
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("Cancel");
            secondaryButton.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            titleText.setText("No updates found");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("");
            messageText.setVisibility(View.INVISIBLE);

            primaryButton.setText("Back");
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("Beta Updates");
            secondaryButton.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            titleText.setText("Update has been sent.");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("Your device will now reset after the update is complete. This app will disconnect from the device during the process");
            messageText.setVisibility(View.VISIBLE);

            primaryButton.setText("Back");
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("");
            secondaryButton.setVisibility(View.INVISIBLE);
        } else if (state == 3) {
            titleText.setText("Update is available. A Beta update is software that is being tested for release by users working with Example Climate. While these updates are available for download, they may not be completely bug free and could render the thermostat inoperative. We recommend most users update only to the regular production version. If you are having trouble, please contact help@climate.example for assistance.");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("Revision: " + EasyCool.selectedThing.location + " can be updated to: " + latestRevision);
            messageText.setVisibility(View.VISIBLE);

            primaryButton.setText("Update Now");
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("Cancel");
            secondaryButton.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            titleText.setText("Error found in updates.");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("Contact Example Climate");
            messageText.setVisibility(View.VISIBLE);

            primaryButton.setText("Back");
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("");
            secondaryButton.setVisibility(View.INVISIBLE);
        } else if (state == 5) {
            // Both buttons are hidden here, so onClick cannot run while this state is shown.
            titleText.setText("Checking...");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("");
            messageText.setVisibility(View.INVISIBLE);

            primaryButton.setText("");
            primaryButton.setVisibility(View.INVISIBLE);

            secondaryButton.setText("");
            secondaryButton.setVisibility(View.INVISIBLE);
        } else if (state == 6) {
            titleText.setText("No updates found");
            titleText.setVisibility(View.VISIBLE);

            messageText.setText("");
            messageText.setVisibility(View.INVISIBLE);

            primaryButton.setText("Back");
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("");
            secondaryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the transport from EasyCool.connectionPending. When it is true the message is
     * published on selectedTopic through iotService; otherwise it is written to the Bluetooth
     * service.
     */
    public static void sendTxMessage(String message) {
        if (EasyCool.connectionPending) {
            EasyCool.iotService.publish(EasyCool.selectedTopic, message);
        } else {
            final BluetoothLeService communicationService = EasyCool.bluetoothService;
            // Send message to the device
            if (communicationService != null && message != null) {
                // getBytes() uses the platform default charset to turn the text into the written
                // bytes.
                communicationService.writeCharacteristic(message.getBytes());
            } else {
                // On the Bluetooth path, a missing service or a null message only logs this error
                // and sends nothing.
                Log.e("com.peltetix.android.easy_cool.Control_Settings.CheckUpdates", "null Tx message");
            }
        }
    }
}
