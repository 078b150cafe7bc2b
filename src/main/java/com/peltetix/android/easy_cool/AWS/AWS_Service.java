package com.peltetix.android.easy_cool.AWS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.UserStateListener;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.models.nosql.AccountAccessDO;
import com.amazonaws.models.nosql.DynamoBetaUpdates;
import com.amazonaws.models.nosql.DynamoDeviceUpdates;
import com.amazonaws.models.nosql.DynamoUpdates;
import com.amazonaws.models.nosql.Thing;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.aws.AwsSaveAccountTask;
import app.aws.CognitoCallbacks;
import app.aws.CognitoCallback;
import app.aws.CognitoAuthHandler;
import app.aws.UserStateWatcher;
import app.aws.ServiceBinder;
import app.aws.LayoutHelper;

import app.startup.LatchCallback;

/***********************************************************************************
 This is an interface to the AWS system
 ************************************************************************************/

public class AWS_Service extends Service {
    /**
     * Handed back from onBind, and only after the AWS mobile client is initialized and the Cognito
     * user pool has been created.
     */
    public final ServiceBinder binder = new ServiceBinder(this); // Local service binder for user to remote service interface

    public static AmazonS3Client s3Client;          // S3 client (transfer utility interface)
    public TransferUtility transferUtility;

    public DynamoDBMapper mapper;             // The AWS database mapper

    public AccountAccessDO accountAccess = new AccountAccessDO();
    public DynamoUpdates updates = new DynamoUpdates();
    public DynamoBetaUpdates betaUpdates = new DynamoBetaUpdates();
    public DynamoDeviceUpdates deviceUpdates = new DynamoDeviceUpdates();

    public CognitoCachingCredentialsProvider credentialsProvider;

    public CognitoUserPool userPool;
    public CognitoUserAttributes userAttributes;
    public LayoutHelper accountInfo;
    public CognitoUser cognitoUser;

    public Boolean pushEnabled = false;
    /**
     * Default push list is a JSON object with an empty PushDevices array. saveAccount and
     * createNewUser store it as given.
     */
    public String pushList = "{\"PushDevices\":[]}";
    public Boolean lastPushEnabled = false;

    public ForgotPasswordContinuation forgotPasswordContinuation;

    // Set when the mobile client reports a signed-out user; cleared by a successful sign-in.
    public Boolean loginNeeded = false;
    // A sign-in starts the account load (AwsServiceTask kind 0) only once.
    public Boolean backgroundThreadStarted = false;
    public Boolean accountLoading = false;

    /********************************************************************************
     * When starting, the AWS service must create a connection to the Cognito user pool
     * so we can ask the user to login.
     *******************************************************************************/
    public static void initCognito(final AWS_Service mContext) {
        // All four values come from string resources. The region string must match a Regions name
        // or fromName throws.
        String COGNITO_POOL_ID = mContext.getResources().getString(R.string.cognito_pool_id);
        String COGNITO_CLIENT_ID = mContext.getResources().getString(R.string.cognito_client_id);
        String COGNITO_CLIENT_SECRET = mContext.getResources().getString(R.string.cognito_client_scrt);
        Regions COGNITO_REGION = Regions.fromName(mContext.getResources().getString(R.string.cognito_region));

        // Connect and identify our user pool, and populate all of the attributes
        mContext.userPool = new CognitoUserPool(mContext.getApplicationContext(), COGNITO_POOL_ID, COGNITO_CLIENT_ID, COGNITO_CLIENT_SECRET, COGNITO_REGION);
        // Each call replaces the attributes and account info with fresh, empty objects.
        mContext.userAttributes = new CognitoUserAttributes();
        mContext.accountInfo = new LayoutHelper();
    };

    /********************************************************************************
     * *** Add this thing to the global things list ***
     *******************************************************************************/
    public final void addThing(Thing addThing) {
        // See if a thing already exists with this name
        for (int i = 0; i < EasyCool.things.size(); i++) {
            String name = addThing.name;
            Thing thing1 = (Thing) EasyCool.things.get(i);

            // addThing.name must not be null. Things are matched by name only.
            if (name.equals(thing1.name)) {
                EasyCool.things.remove(i);
                // Ends the loop after the first match, so at most one existing entry is replaced.
                i = EasyCool.things.size();
            }
        }

        // Always appended, so a replaced thing moves to the end of the list.
        EasyCool.things.add(addThing);

        // Every add writes both the account record and the local copy.
        saveAccount();
        saveThingsLocally();
    }

    /********************************************************************************
     * *** Load Thing List from Dynamo ***
     *******************************************************************************/
    public final void loadThingList() {
        // With no stored list, the in-memory list and the local copy are left untouched.
        if (accountAccess.get_thing_list() != null) {
            // Wipe out the REAL things list
            EasyCool.things.clear();

            try {
                JSONObject dynamoInfo = new JSONObject(accountAccess.get_thing_list());
                // Throws if the Things key is missing. The list is then left empty.
                JSONArray thingsArray = dynamoInfo.getJSONArray("Things");

                // Walk through the things array and put everything back in the list
                for (int i = 0; i < thingsArray.length(); i++) {
                    JSONObject thing = thingsArray.getJSONObject(i);
                    Thing myThing = new Thing();
                    // These key-to-field pairs must mirror the keys written by saveAccount and
                    // saveThingsLocally. optString gives "" for a missing key, so type is never
                    // null.
                    myThing.name = thing.optString("Serial_number");
                    myThing.type = thing.optString("Control_Type");
                    myThing.value = thing.optString("Paired");
                    myThing.status = thing.optString("Name");
                    myThing.location = thing.optString("FW_Rev");

                    // Only EasyCool things are kept
                    if (myThing.type.equals("EasyCool")) {
                        EasyCool.things.add(myThing);
                    }
                }
            } catch (JSONException e) {
                String msg = "JSON error.";
                Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", msg);
            }

            // Runs even after a parse error, so an empty or partial list is then saved and
            // broadcast.
            saveThingsLocally();
        }
    }

    /********************************************************************************
     * *** Save Account to Dynamo ***
     *******************************************************************************/
    public final void saveAccount() {
        // Same object as accountAccess, not a copy, so the fields set below also change the
        // service's record.
        AccountAccessDO myAccountAccess = accountAccess;
        AwsSaveAccountTask saveAccount;

        // Get account info from Cognito profile entry
        try {
            // Names are only filled in when empty, so an existing stored name is kept. Any
            // exception here is logged and the save continues.
            if (myAccountAccess.get_user_name() == null || myAccountAccess.get_user_name().length() < 1) {
                myAccountAccess.set_user_name((String) accountInfo.scratchList);
            }
            if (myAccountAccess.get_user_family_name() == null || myAccountAccess.get_user_family_name().length() < 1) {
                myAccountAccess.set_user_family_name((String) accountInfo.measureState);
            }
        } catch (Exception e) {
            Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "update Account Info error.");
        }

        // Unlike the names, email and push list are overwritten on every save.
        myAccountAccess.setUserEmail((String) accountInfo.layout);
        myAccountAccess.set_push_list(pushList);

        // Values other than the user-given name are inserted unescaped and must not contain quotes
        // or backslashes. A null field is written as the text null.
        StringBuilder thing_list = new StringBuilder();
        thing_list.append("{\"Things\":[");
        for (Object item : EasyCool.things) {
            Thing myThing = (Thing) item;
            thing_list.append("{"); // Open JSON thing
            thing_list.append("\"Control_Type\" : \"");
            thing_list.append(myThing.type);
            thing_list.append("\",");
            thing_list.append("\"Serial_number\" : \"");
            thing_list.append(myThing.name);
            thing_list.append("\",");
            thing_list.append("\"FW_Rev\" : \"");
            thing_list.append(myThing.location);    // THIS IS A HACK - we should name field...
            thing_list.append("\",");
            thing_list.append("\"Paired\" : \"");
            thing_list.append(myThing.value);
            thing_list.append("\",");
            thing_list.append("\"Name\" : ");
            thing_list.append(JSONObject.quote(String.valueOf(myThing.status)));
            thing_list.append("},");  // Close JSON thing
        }

        // Lop off last comma if thing_list is not empty
        if (thing_list.length() > 11) {
            thing_list.deleteCharAt(thing_list.length()-1);
        }

        thing_list.append("]}");
        myAccountAccess.set_thing_list(thing_list.toString());

        // Save it (async)
        saveAccount = new AwsSaveAccountTask(this, myAccountAccess, 0);
        Thread newThread = new Thread(saveAccount);
        newThread.start();
    }

    /********************************************************************************
     * *** Save the changed thing list to Dynamo and locally ***
     *******************************************************************************/
    public final void updateThings() {
        saveAccount();
        saveThingsLocally();
    }

    public final void saveThings() {
        updateThings();
    }

    public final void refreshThings() {
        saveThingsLocally();
    }

    /********************************************************************************
     * AWS: *** Save Thing List Locally ***
     *******************************************************************************/
    public final void saveThingsLocally() {
        // Same text format as saveAccount, so loadThingList can parse either copy.
        StringBuilder thing_list = new StringBuilder();
        thing_list.append("{\"Things\":[");
        for (Object item : EasyCool.things) {
            Thing myThing = (Thing) item;
            thing_list.append("{"); // Open JSON thing
            thing_list.append("\"Control_Type\" : \"");
            thing_list.append(myThing.type);
            thing_list.append("\",");
            thing_list.append("\"Serial_number\" : \"");
            thing_list.append(myThing.name);
            thing_list.append("\",");
            thing_list.append("\"FW_Rev\" : \"");
            thing_list.append(myThing.location);   // Hack - we really need to name this field...
            thing_list.append("\",");
            thing_list.append("\"Paired\" : \"");
            thing_list.append(myThing.value);
            thing_list.append("\",");
            thing_list.append("\"Name\" : ");
            thing_list.append(JSONObject.quote(String.valueOf(myThing.status)));
            thing_list.append("},");  // Close JSON thing
        }

        // Lop off last comma if thing_list is not empty
        if (thing_list.length() > 11) {
            thing_list.deleteCharAt(thing_list.length()-1);
        }
        thing_list.append("]}");

        // Save entire thing list in persistent local storage.
        SharedPreferences userDetails = this.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.putString("thing_list", thing_list.toString());
        edit.apply();
        // Tells local listeners the list changed. The extra carries only a blank placeholder.
        broadcastString("DYNAMO_UPDATED", "DYNAMO_UPDATED", " ");
    };

    /********************************************************************************
     * Local broadcast helper function
     *******************************************************************************/
    public final void broadcastBundle(String message, String messageType, Bundle messageBody) {
        Intent intent = new Intent(message);
        // Receivers read the bundle back with the messageType key.
        intent.putExtra(messageType, messageBody );
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /********************************************************************************
     * Local broadcast helper function
     *******************************************************************************/
    public final void broadcastString(String message, String messageType, String messageBody) {
        Intent intent = new Intent(message);
        intent.putExtra(messageType, messageBody);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /********************************************************************************
     * Try to log the user into AWS Cognito
     *******************************************************************************/
    public final void login() {
        // Check if they actually put in a user name
        if (!((String) EasyCool.userDetails.email).equals("")) {
            // EasyCool.userDetails.email must not be null, since equals is called on it above.
            // userPool is only set once onBind has run.
            cognitoUser = userPool.getUser((String) EasyCool.userDetails.email);
            // Drop any cached session and tokens before signing in again
            cognitoUser.signOut();
            cognitoUser.getSessionInBackground(authHandler);
        } else {
            // An empty email never reaches Cognito. Listeners get the same BA_COGNITO_CONNECTED
            // message with a failure state instead.
            Bundle messageBody = new Bundle();
            messageBody.putString("STATE", "CONNECTION FAILED");
            messageBody.putString("Exception", "Please create an account to log in");
            broadcastBundle("BA_COGNITO_CONNECTED", "STATE", messageBody);
        }
    }

    public final CognitoCallbacks confirmSignUpHandler = new CognitoCallbacks(this, 0);
    public final CognitoCallback forgotPasswordHandler = new CognitoCallback(this, 0);
    public final CognitoCallbacks deleteUserHandler = new CognitoCallbacks(this, 1);

    /********************************************************************************
     * Authentication handler object - asks user to login during startup if needed
     *******************************************************************************/
    public final CognitoAuthHandler authHandler = new CognitoAuthHandler(this);

    public final CognitoCallback signUpHandler = new CognitoCallback(this, 1);
    public final CognitoCallbacks resendCodeHandler = new CognitoCallbacks(this, 2);

    public final void createNewUser() {
        // Uses a fresh record rather than accountAccess, starting with an empty thing list.
        AccountAccessDO myAccountAccess = new AccountAccessDO();
        AwsSaveAccountTask saveAccount;

        // Get account info from Cognito profile entry
        myAccountAccess.setUserEmail(((String) accountInfo.layout).toUpperCase());
        myAccountAccess.set_user_name((String) accountInfo.scratchList);
        myAccountAccess.set_user_family_name((String) accountInfo.measureState);
        myAccountAccess.set_thing_list("{\"Things\":[]}");

        myAccountAccess.set_push_list(pushList);

        saveAccount = new AwsSaveAccountTask(this, myAccountAccess,1);
        Thread newThread = new Thread(saveAccount);
        newThread.start();

        broadcastString("DYNAMO_CREATED_NEW_USER", "THINGS", myAccountAccess.get_thing_list());
    }

    public final UserStateWatcher userStateWatcher = new UserStateWatcher(this);

    /********************************************************************************
     * Initializes the AWS mobile client, registers the user state listener and
     * connects to the Cognito user pool
     *******************************************************************************
     * @param intent
     * @return
     */
    @Override
    public final IBinder onBind(Intent intent) {
        // Make sure AWS Mobile gets activated before continuing
        AWSMobileClient client = AWSMobileClient.getInstance();
        // onBind runs on the main thread, so the await below blocks it until the initialize
        // callback counts down.
        final CountDownLatch latch = new CountDownLatch(1);

        AWSMobileClient.getInstance().initialize(getApplicationContext(), new LatchCallback(latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt is only logged, and binding continues without waiting further.
            e.printStackTrace();
        }

        UserStateListener myState = userStateWatcher;

        // Listener is registered after initialize so it is attached to an active client.
        client.addUserStateListener(myState);

        // Cognito is set up last, so userPool exists before the binder is handed out.
        initCognito(this);

        return binder;
    }

    @Override
    public final void onDestroy() {
        // The mobile client outlives the service: drop the listener added in onBind
        AWSMobileClient.getInstance().removeUserStateListener(userStateWatcher);
        super.onDestroy();
    }
}
