/*
 * Opens the thermostat settings over a connected Controller and taps their rows in turn. The
 * schedule row toggles the schedule and sends it, calibrate and restart reach the Controller, and
 * the update and Wi-Fi rows start their screens. The settings and tap methods are shared with the
 * other settings tests.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;
import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.device.Controller;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class ThermostatSettingsTest {
    // The thermostat settings as their extras describe them (nothing in the app starts them)
    static Activity settings(Context from, String revision) {
        // The screen opens with ClockFlags 7, limits of 40 and 100, and notifications off; the
        // revision decides which rows are offered.
        return Host.start(new Intent(from, Control_Settings.class).putExtra("ClockFlags", 7)
                .putExtra("NotifyLowLimit", 40).putExtra("NotifyHighLimit", 100)
                .putExtra("NotifyEnabled", false).putExtra("revision", revision));
    }

    /**
     * The row is scrolled into view first because the list only has a view holder for rows it has
     * laid out. 100 ms lets layout run, and a further second after the click lets any message to
     * the Controller go out.
     */
    static void tap(Activity settings, int row) {
        RecyclerView rows = settings.findViewById(R.id.controlSettingsItemList);
        rows.scrollToPosition(row);
        Host.idle(100);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.idle(1000);
    }

    @Test
    public void rowsSendScheduleCalibrateAndRestartAndOpenTheirScreens() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity settings = settings(BusDrawerTest.openBusList(controller), Controller.FIRMWARE);
        // The first tap turns the schedule off and the second turns it back on, and the Controller
        // ends with clockFlags 7 and Schedule 1.
        tap(settings, 2);
        assertTrue(Host.screen(settings).contains("Schedule: Not active"));
        tap(settings, 2);
        assertTrue(Host.screen(settings).contains("Schedule: Active"));
        assertEquals(7, controller.settings.get("clockFlags"));
        assertEquals(1, controller.settings.get("Schedule"));
        tap(settings, 5);
        assertEquals(1, controller.calibrations);
        tap(settings, 3);
        assertEquals(CheckUpdates.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, 0);
        assertEquals(WiFi_Settings_Scan.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        tap(settings, 6);
        assertTrue(Host.screen(settings).contains("Restart Selected"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the restart sends it and closes the screen with RESULT_OK, ReturnToSelect and
        // the current clock flags.
        Host.idle(1000);
        assertEquals(1, controller.restarts);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("ReturnToSelect", false));
        assertEquals(7, shadowOf(settings).getResultIntent().getIntExtra("ClockFlags", 0));
    }
}
