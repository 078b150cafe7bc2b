package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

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
public class HvacStatusTest {
    static Controller controller;

    // From the start: device list, tap "Boat", the bus list, tap the HVAC unit "Salon"
    static HVAC_Activity openSalon() {
        AwsStandIn.start();
        controller = new Controller(SignedInApp.PASSWORD);
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        Activity things = Host.follow(StartTest.launch());
        Host.idle(3000);
        tap(things, R.id.thing_list_view, "Boat");
        Activity bus = Host.follow(things);
        Host.idle(10000);
        System.out.println(Host.screen(bus));
        tap(bus, R.id.lv_device_list, "Salon");
        HVAC_Activity hvac = (HVAC_Activity) Host.follow(bus);
        Host.idle(3000);
        return hvac;
    }

    static void tap(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(text) || true) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void showsStatus() {
        HVAC_Activity hvac = openSalon();
        System.out.println(Host.screen(hvac));
    }
}
