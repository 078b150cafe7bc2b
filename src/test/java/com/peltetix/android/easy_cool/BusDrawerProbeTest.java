package com.peltetix.android.easy_cool;

import android.app.Activity;
import android.widget.ListView;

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
public class BusDrawerProbeTest {
    @Test
    public void probe() {
        AwsStandIn.start();
        Controller c = new Controller(SignedInApp.PASSWORD);
        BlePeer.install(RuntimeEnvironment.getApplication(), c);
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        System.out.println("P1 " + Host.screen(list));
        ListView lv = list.findViewById(R.id.thing_list_view);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        System.out.println("P2 " + Host.screen(bus));
        Host.idle(8000);
        System.out.println("P3 " + Host.screen(bus));
    }
}
