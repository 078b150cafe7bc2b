package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.aws.UserPool;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AccountCreateTest {
    @Test
    public void newUserCreatesConfirmsAndReachesDeviceList() {
        AwsStandIn.start();
        Activity menu = Host.follow(StartTest.launch());
        menu.findViewById(R.id.create_main_button).performClick();
        Activity names = Host.follow(menu);
        ((EditText) names.findViewById(R.id.acc_first_EditText)).setText("Ann");
        ((EditText) names.findViewById(R.id.acc_second_EditText)).setText("Lee");
        names.findViewById(R.id.acc_action_button).performClick();
        Activity email = Host.follow(names);
        ((EditText) email.findViewById(R.id.acc_email_EditText)).setText("ann@example.com");
        ((EditText) email.findViewById(R.id.acc_password_EditText)).setText("Secret12");
        email.findViewById(R.id.acc_fEmail_button).performClick();
        Host.idle(3000);
        System.out.println("SCREEN " + Host.screen(email) + " toast " + ShadowToast.getTextOfLatestToast());
        Activity confirm = Host.follow(email);
        System.out.println("SCREEN " + Host.screen(confirm));
        ((EditText) confirm.findViewById(R.id.accact_confirmationcode_editText)).setText(UserPool.lastCode("ANN@EXAMPLE.COM"));
        confirm.findViewById(R.id.accact_confirmcode_button).performClick();
        Host.idle(5000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Activity list = Host.follow(confirm);
        System.out.println("SCREEN " + (list == null ? null : Host.screen(list)));
        Host.idle(3000);
        System.out.println("ITEM " + Dynamo.item("EasyCool_Users", "ANN@EXAMPLE.COM"));
    }
}
