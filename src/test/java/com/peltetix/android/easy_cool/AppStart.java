/*
 * Launches the app with AwsStandIn and a Controller over BlePeer and prints each screen's text.
 * Host.follow moves to the next screen until it returns null, with a 3 s idle on each screen so
 * its background work can fill it.
 */
package com.peltetix.android.easy_cool;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// The start (README): the app launched as Android would, with the stand-ins up, printing each
// screen it shows. Not part of the test run (pom.xml excludes it); run it with -Dtest=AppStart.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        // The loop ends only when a screen starts no further screen.
        for (Activity screen = StartTest.launch(); screen != null; screen = Host.follow(screen)) {
            System.out.println(Host.screen(screen));
            Host.idle(3000);
        }
    }
}
