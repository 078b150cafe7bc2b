package com.peltetix.android.easy_cool;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.device.Controller;
import standin.host.Host;

// What the HVAC tests do as a person: reach a unit's screen from the app's start, tap, use the
// drawer and the set point dialog. Each test class is one process: the start's checks run once.
final class HvacScreens {
    /**
     * Replaced by every open(), so unit() and the tests always read the controller behind the last
     * screen opened.
     */
    static Controller controller;

    // From the start: the device list, tap "Boat", the bus list, tap the unit in the given row
    // (0 "Salon", instance 0; 1 "Master Cabin", instance 1)
    static HVAC_Activity open(int row) {
        controller = new Controller(SignedInApp.PASSWORD);
        Activity bus = BusDrawerTest.openBusList(controller);
        // The bus list row number also gives the unit instance, as listed above.
        tapRow(bus, R.id.lv_device_list, row);
        HVAC_Activity hvac = (HVAC_Activity) Host.follow(bus);
        Host.idle(2000);
        return hvac;
    }

    static void tapRow(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        // The row's view is built from the adapter, so the tap works even if the row is not laid
        // out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    // Taps a view and lets the change reach the unit (1 s debounce, then the reply)
    static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Host.idle(2000);
    }

    static void menu(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        Host.idle(500);
    }

    // Opens a set point's dialog, taps up or down the given times and sends it with Done
    static void setPoint(Activity hvac, int button, int taps, boolean up) {
        tap(hvac, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < taps; i++) {
            // Each press moves the value one step; the dialog's own limits decide where it stops.
            dialog.findViewById(up ? R.id.up : R.id.down).performClick();
        }
        dialog.findViewById(R.id.done).performClick();
        Host.idle(2000);
    }

    // The unit's state in the stand-in controller (keys F1..F23)
    static int unit(int instance, String key) {
        // A key missing from the map gives null, and unboxing it to int throws
        // NullPointerException.
        return controller.hvac(instance).status.get(key);
    }

    static Activity openInfo(HVAC_Activity hvac) {
        hvac.findViewById(R.id.infoSettings).performClick();
        Activity info = Host.follow(hvac);
        Host.idle(2000);
        return info;
    }
}
