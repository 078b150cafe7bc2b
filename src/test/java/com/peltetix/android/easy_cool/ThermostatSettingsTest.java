package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class ThermostatSettingsTest {
    // From the start: the device list, "Boat" tapped, its bus list over Bluetooth; then the
    // thermostat settings as their extras describe (nothing in the app starts them)
    static Activity settings(Controller controller) {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        ListView things = list.findViewById(R.id.thing_list_view);
        things.performItemClick(things.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        Host.idle(8000);
        Intent intent = new Intent(bus, Control_Settings.class).putExtra("ClockFlags", 5)
                .putExtra("NotifyLowLimit", 40).putExtra("NotifyHighLimit", 100)
                .putExtra("NotifyEnabled", false).putExtra("revision", Controller.FIRMWARE);
        return Host.start(intent);
    }

    static void tap(Activity settings, int row) {
        RecyclerView rows = settings.findViewById(R.id.controlSettingsItemList);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.idle(1000);
    }

    @Test
    public void settingsListSendsScheduleCalibrateAndRestart() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity settings = settings(controller);
        System.out.println("S1 " + Host.screen(settings));
        tap(settings, 2);
        tap(settings, 2);
        System.out.println("S2 " + Host.screen(settings) + controller.settings);
        tap(settings, 5);
        System.out.println("S3 " + controller.calibrations);
        tap(settings, 3);
        System.out.println("S4 " + shadowOf(settings).getNextStartedActivity());
        tap(settings, 0);
        System.out.println("S5 " + shadowOf(settings).getNextStartedActivity());
        tap(settings, 6);
        System.out.println("S6 " + Host.screen(settings));
        org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        Host.idle(1000);
        System.out.println("S7 " + controller.restarts + " " + settings.isFinishing() + " " + shadowOf(settings).getResultCode() + " " + shadowOf(settings).getResultIntent().getExtras());
    }
}
