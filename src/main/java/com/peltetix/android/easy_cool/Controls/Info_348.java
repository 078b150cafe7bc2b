/*
 * Shows the temperature and humidity readings of one device from EasyCool.thingList, and lets the
 * user set a high/low option and flip two on/off switches. onCreate binds the views, starts the
 * MessageHandler for the device and queues an RQ_CS request. onResume registers the EventReceiver
 * for three local broadcast actions and arms a 15 s timeout task. Each button tap first changes
 * the shared HvacState, then records the new value in pendingCommands, delays the 500 ms refresh
 * task again and redraws at once through refreshDisplay. onDestroy removes the receiver and both
 * delayed tasks and stops the controller.
 */
package com.peltetix.android.easy_cool.Controls;


import com.peltetix.android.easy_cool.databinding.InfoBinding;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.glue.EventReceiver;

import app.model.DeviceInfo;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.MessageHandler;
import com.peltetix.android.easy_cool.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** @noinspection SuspiciousNameCombination*/
public class Info_348 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Started in onCreate with the selected device and stopped in onDestroy; it also carries the
     * first RQ_CS request.
     */
    public final MessageHandler controller = new MessageHandler();

    public InfoBinding binding;
    /**
     * Position of the shown device in EasyCool.thingList, read from the "index" extra; it stays 0
     * until onCreate reads it.
     */
    public int selectedIndex = 0;

    /**
     * Fallback value for getIntExtra, used only when the "index" extra exists but is not an int,
     * which then resolves to position 0.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Main-looper handler that lasts as long as the activity; only refreshTask is posted on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest value for each command code, in order of last change; queueCommand adds an
     * entry only when no existing one matches.
     */
    public final ArrayList<PendingValue> pendingCommands = new ArrayList<>();
    /**
     * Created in onCreate and read by refreshDisplay; onClick writes its switch fields before each
     * redraw.
     */
    public HvacState state;

    /**
     * Replaced on every onResume, so it is null until the first resume; onDestroy checks for that.
     */
    public Handler timerHandler;
    /**
     * Posted on timerHandler 15000 ms after each resume and removed in onDestroy.
     */
    public final TimerRunnable timeoutTask = new TimerRunnable(this, 0);
    /**
     * Registered in onResume and unregistered in onDestroy through LocalBroadcastManager.
     */
    public final EventReceiver receiver = new EventReceiver(9, this);
    /**
     * Posted on mainHandler by scheduleRefresh and removed in onDestroy.
     */
    public final TimerRunnable refreshTask = new TimerRunnable(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = InfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The state must exist before any click can arrive, because onClick and refreshDisplay
        // both read it.
        state = new HvacState(this);

        Intent intent = getIntent();

        binding.hsSwitchHigh.setOnClickListener(this);
        binding.hsSwitchLow.setOnClickListener(this);
        binding.btnSwitchOne.setOnClickListener(this);
        binding.btnSwitchTwo.setOnClickListener(this);

        // Without an "index" extra there is no device to show, so the activity finishes and
        // returns before the controller starts or any request is queued.
        if (intent.hasExtra("index")) {
            selectedIndex = intent.getIntExtra("index", DEFAULT_FLAG);
            // The index must be a valid position in EasyCool.thingList, or ArrayList.get throws.
            DeviceInfo device = EasyCool.thingList.get(selectedIndex);
            controller.start(device, this);
            state.instance = device.deviceInstance;
        } else {
            Log.i("com.peltetix.android.easy_cool.Controls.Info_348", "ERROR: No index found");
            finish();
            return;
        }

        // Builds the request from the device's deviceInstance; for example, instance 5 gives
        // {"Type": "RQ_CS", "instance":5}. It is the first message queued after start.
        controller.enqueue("{\"Type\": \"RQ_CS\", \"instance\":" + EasyCool.thingList.get(selectedIndex).deviceInstance + "}");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        // timerHandler is set only in onResume, so it is still null if the activity ends before
        // resuming, for example after the missing-index finish.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timeoutTask);
        }

        controller.stop();

        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_ENTERED_BACKGROUND");
        filter.addAction("HELPER_MSG");
        filter.addAction("HELPER_DATA");
        // Unregistered first, so a repeated resume does not register the receiver twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // A fresh handler on each resume posts the timeout task 15000 ms (15 s) later, after the
        // previous handler's pending task is removed.
        if (timerHandler != null) timerHandler.removeCallbacks(timeoutTask);
        timerHandler = new Handler(Looper.getMainLooper());
        timerHandler.postDelayed(timeoutTask, 15000);
    }

    /**
     * Records the latest value for a command code. An entry with the same code (compared with ==)
     * takes the new value and moves to the end, otherwise a new entry is appended. For example,
     * [F8=0, F18=1] with ("F8", 1) becomes [F18=1, F8=1], and with ("F17", 0) it becomes [F8=0,
     * F18=1, F17=0].
     */
    public final void queueCommand(String cmd, int val) {
        boolean found = false;
        PendingValue curVal;
        int size = pendingCommands.size();
        for(int i = 0; i < size; i++) {
            curVal = pendingCommands.get(i);
            if (curVal.code == cmd) {
                curVal.value = val;
                // Removing and then re-adding keeps the list size the same, so the loop bound
                // still holds; the moved entry ends up at the last index.
                pendingCommands.remove(i);
                pendingCommands.add(curVal);
                found = true;
            }
        }

        if (!found) {
            curVal = new PendingValue();
            curVal.code = cmd;
            curVal.value = val;

            pendingCommands.add(curVal);
        }
    }

    /**
     * Removing before posting restarts the 500 ms delay, so a burst of taps leaves one pending
     * refreshTask that runs 500 ms after the last tap.
     */
    public final void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 500);
    }

    /**
     * Redraws every reading and switch from state. A temperature of 65535 or more hides its block,
     * and humidity above 100 hides its block; any other value is shown in the unit chosen by
     * EasyCool.useCelsius.
     */
    public final void refreshDisplay() {
        int dec;
        if (EasyCool.useCelsius) {
            if (state.hsTemp < 65535) {
                // The converted value is divided by 100 with integer division, which drops the
                // remainder; for example, 2387 gives 23°C.
                dec = HvacState.toCelsiusHundredths(state.hsTemp)/100;
                binding.curHs.setText(dec+"°C");
                binding.llHsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llHsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.dsTemp < 65535) {
                dec = HvacState.toCelsiusHundredths(state.dsTemp)/100;
                binding.curDs.setText(dec+"°C");
                binding.llDsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llDsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.csTemp < 65535) {
                dec = HvacState.toCelsiusHundredths(state.csTemp)/100;
                binding.curCs.setText(dec+"°C");
                binding.llCsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llCsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.oaTemp < 65535) {
                dec = HvacState.toCelsiusHundredths(state.oaTemp)/100;
                binding.curOa.setText(dec+"°C");
                binding.llOaBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llOaBlock.setVisibility(View.INVISIBLE);
            }

            if (state.humidity < 101) {
                binding.curHum.setText(state.humidity+"%");
                binding.llHumBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llHumBlock.setVisibility(View.INVISIBLE);
            }
        } else {
            if (state.hsTemp < 65535) {
                // The result of toFahrenheit is shown as it is, with no further scaling.
                dec = HvacState.toFahrenheit(state.hsTemp);
                binding.curHs.setText(dec+"°F");
                binding.llHsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llHsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.dsTemp < 65535) {
                dec = HvacState.toFahrenheit(state.dsTemp);
                binding.curDs.setText(dec+"°F");
                binding.llDsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llDsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.csTemp < 65535) {
                dec = HvacState.toFahrenheit(state.csTemp);
                binding.curCs.setText(dec+"°F");
                binding.llCsBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llCsBlock.setVisibility(View.INVISIBLE);
            }

            if (state.oaTemp < 65535) {
                dec = HvacState.toFahrenheit(state.oaTemp);
                binding.curOa.setText(dec+"°F");
                binding.llOaBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llOaBlock.setVisibility(View.INVISIBLE);
            }

            if (state.humidity < 101) {
                binding.curHum.setText(state.humidity+"%");
                binding.llHumBlock.setVisibility(View.VISIBLE);
            } else {
                binding.llHumBlock.setVisibility(View.INVISIBLE);
            }
        }

        // Mode 3 hides both high/low buttons, mode 0 lights the low one, and any other value
        // lights the high one.
        if (state.hsSwitchMode == 3) {
            binding.hsSwitchLow.setVisibility(View.INVISIBLE);
            binding.hsSwitchHigh.setVisibility(View.INVISIBLE);
        } else if (state.hsSwitchMode == 0) {
            binding.hsSwitchLow.setVisibility(View.VISIBLE);
            binding.hsSwitchHigh.setVisibility(View.VISIBLE);
            binding.hsSwitchLow.setBackgroundResource(R.drawable.switch_button_on);
            binding.hsSwitchHigh.setBackgroundResource(R.drawable.switch_button_off);
        } else {
            binding.hsSwitchLow.setVisibility(View.VISIBLE);
            binding.hsSwitchHigh.setVisibility(View.VISIBLE);
            binding.hsSwitchLow.setBackgroundResource(R.drawable.switch_button_off);
            binding.hsSwitchHigh.setBackgroundResource(R.drawable.switch_button_on);
        }

        // Bit 0x2 of switchMask shows switch one and bit 0x1 shows switch two; for example, a mask
        // of 3 shows both and a mask of 2 shows only switch one.
        if ((state.switchMask & 0x2) > 0) {
            binding.btnSwitchOne.setVisibility(View.VISIBLE);
        } else {
            binding.btnSwitchOne.setVisibility(View.INVISIBLE);
        }

        if ((state.switchMask & 0x1) > 0) {
            binding.btnSwitchTwo.setVisibility(View.VISIBLE);
        } else {
            binding.btnSwitchTwo.setVisibility(View.INVISIBLE);
        }

        // Any non-zero state draws the button as on.
        if (state.switchOneState == 0) {
            binding.btnSwitchOne.setBackgroundResource(R.drawable.switch_button_off);
        } else {
            binding.btnSwitchOne.setBackgroundResource(R.drawable.switch_button_on);
        }

        if (state.switchTwoState == 0) {
            binding.btnSwitchTwo.setBackgroundResource(R.drawable.switch_button_off);
        } else {
            binding.btnSwitchTwo.setBackgroundResource(R.drawable.switch_button_on);
        }
    }

    @Override
    public void onClick(View btn) {
        int btn_tag = btn.getId();
        if (btn_tag == R.id.hs_switch_high) {
            state.hsSwitchMode = 1;
            scheduleRefresh();

            // F8 carries 1 for high and 0 for low, matching hsSwitchMode.
            queueCommand("F8", 1);
            refreshDisplay();
        } else if (btn_tag == R.id.hs_switch_low) {
            state.hsSwitchMode = 0;
            scheduleRefresh();

            queueCommand("F8", 0);
            refreshDisplay();
        } else if (btn_tag == R.id.btnSwitchOne) {
            // 0 = Off
            // 1 = On
			if (state.switchOneState > 0) {
				// Any positive state turns the switch off; zero or below turns it on.
				state.switchOneState = 0;
			} else {
				state.switchOneState = 1;
			}
			scheduleRefresh();

			// Switch one is sent as F18 with the toggled value.
			queueCommand("F18", state.switchOneState);
			refreshDisplay();
        } else if (btn_tag == R.id.btnSwitchTwo) {
			// 0 = Off
			// 1 = On
			if (state.switchTwoState > 0) {
				state.switchTwoState = 0;
			} else {
				state.switchTwoState = 1;
			}
			scheduleRefresh();

			// Switch two is sent as F17 with the toggled value.
			queueCommand("F17", state.switchTwoState);
			refreshDisplay();
        }
    }
}
