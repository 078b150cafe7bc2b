/*
 * Seeds the app's user_details and account_details preferences with a confirmed demo account
 * before handing over to HostApplication's own start-up.
 */
package com.peltetix.android.easy_cool;

import android.content.Context;

import standin.host.HostApplication;

// The app as it starts on a phone where the demo user signed in before and paired the stand-in
// controller: its preferences hold what the app stored then (the demo account exists in the AWS
// stand-in's seed). Tests that start there use @Config(application = SignedInApp.class).
public class SignedInApp extends HostApplication {
    public static final String EMAIL = "DEMO@EXAMPLE.COM";
    public static final String PASSWORD = "Demo1234";
    public static final String THINGS = "{\"Things\":[{\"Control_Type\":\"EasyCool\",\"Serial_number\":"
            + "\"240100017\",\"FW_Rev\":\"1.0.7.0\",\"Paired\":\"24:0A:C4:5E:01:17\",\"Name\":\"Boat\"}]}";

    @Override
    public void onCreate() {
        // commit writes synchronously, so the values are stored before super.onCreate starts the
        // app's code.
        getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("userName", "Demo").putString("familyName", "User")
                .putString("email", EMAIL).putString("password", PASSWORD)
                .putString("thing_list", THINGS).commit();
        getSharedPreferences("account_details", Context.MODE_PRIVATE).edit()
                .putString("state", "confirmed").commit();
        super.onCreate();
    }
}
