/*
 * Acts as the Cognito user-pool sign-in callback for an AWS_Service: the SDK asks it for
 * credentials, then reports success or failure. getAuthenticationDetails answers with the given
 * username and the password held in EasyCool.userDetails. onFailure turns the exception text into
 * a readable message and broadcasts a CONNECTION FAILED state. onSuccess builds the service's
 * credentials provider and DynamoDB mapper, copies some ID-token claims into service.accountInfo,
 * broadcasts the tokens with a CONNECTED state, and starts a background AwsServiceTask once. Both
 * outcomes use the same action name, so a receiver tells them apart by the STATE value.
 */
package app.aws;

import android.os.Bundle;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoauth.util.JWTParser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Holds no state of its own; every result is written into the shared service fields or sent
 * through the service's broadcasts.
 */
public final class CognitoAuthHandler implements AuthenticationHandler {
    public final AWS_Service service;
    public CognitoAuthHandler(AWS_Service service) {
        this.service = service;
    }

    @Override
    public final void onFailure(Exception exception) {
        Bundle statusBundle = new Bundle();
        statusBundle.putString("STATE", "CONNECTION FAILED");

        // Matches are tried in order against exception.toString() and the first hit wins; any
        // other exception is passed on as its full toString text. For example, an exception whose
        // text contains "Unable to resolve host" yields the no-internet message.
        if (exception.toString().contains("Unable to resolve host"))
            statusBundle.putString("Exception", "Authentication Error: Device is not connected to the internet or the host cannot be reached.");
        else if (exception.toString().contains("Unable to unmarshall error response (Unable to parse JSON String.). "))
            statusBundle.putString("Exception", "Authentication Error: WiFi Server is not online or is giving invalid response. Please wait a few minutes and try again if connecting to WiFi.");
        else if (exception.toString().contains("Unable to execute HTTP request: timeout"))
            statusBundle.putString("Exception", "Authentication Error: WiFi Server connection is timing out. Please wait a few minutes and try again if connecting to WiFi.");
        else if (exception.toString().contains("failed to connect to cognito"))
            statusBundle.putString("Exception", "Authentication Error: Cannot connect to server.");
        else if (exception.toString().contains("NotAuthorizedException: Incorrect username or password"))
            statusBundle.putString("Exception", "Incorrect username or password");
        else
            statusBundle.putString("Exception", exception.toString());
        // Sent with STATE set to CONNECTION FAILED, under the same action and key that onSuccess
        // uses for CONNECTED.
        service.broadcastBundle("BA_COGNITO_CONNECTED", "STATE", statusBundle);
    }

    @Override
    public final void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
        // Should Never Get Here
        Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
    }

    /**
     * Supplies the credentials when the SDK asks. The password comes from EasyCool.userDetails,
     * not from the caller, so it must be set before sign-in starts; the cast throws
     * ClassCastException if that field holds another type.
     */
    @Override
    public final void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
        // The API needs user sign-in credentials to continue
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(username, (String) EasyCool.userDetails.password, null);

        // Pass the user sign-in credentials to the continuation
        authenticationContinuation.setAuthenticationDetails(authenticationDetails);

        // Allow the sign-in to continue
        authenticationContinuation.continueTask();
    }

    @Override
    public final void authenticationChallenge(ChallengeContinuation challengeContinuation) {
        // Should Never Get Here
        Log.e("com.peltetix.android.easy_cool.AWS.AWS_Service", "Should never get here");
    }

    /**
     * The steps run in order: the credentials provider must be created and given its logins before
     * the DynamoDB client that uses it is built, and the CONNECTED broadcast goes out before the
     * background task starts.
     */
    @Override
    public final void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice cognitoDevice) {
        // Get AWS Identity Pool ID and Region
        String identityPoolId = service.getResources().getString(R.string.identity_pool_id);
        // Regions.fromName throws IllegalArgumentException for a region string it does not know,
        // which ends onSuccess before anything is broadcast.
        Regions regions = Regions.fromName(service.getResources().getString(R.string.iot_region));

        // Get Amazon Credentials Provider
        service.credentialsProvider = new CognitoCachingCredentialsProvider(
                service.getApplicationContext(),
                identityPoolId,
                regions);

        // Provide the credential provider cognitoUserPoolsProviderLogins
        final Map<String, String> cognitoUserPoolsProviderLogins = new HashMap<>();
        // Links the user-pool ID token to the identity pool under the provider name from
        // resources, so the caching provider can exchange it for AWS credentials.
        cognitoUserPoolsProviderLogins.put(service.getString(R.string.identity_provider), cognitoUserSession.getIdToken().getJWTToken());
        service.credentialsProvider.setLogins(cognitoUserPoolsProviderLogins);

        // Listen for user state changes
        AWSMobileClient mobileClient = AWSMobileClient.getInstance();
        // The watcher sets loginNeeded back to true when the user signs out or tokens become
        // invalid; the listener is added on each successful sign-in.
        mobileClient.addUserStateListener(service.userStateWatcher);
        // This method only ever clears loginNeeded and never sets it.
        if (mobileClient.isSignedIn()) {
            service.loginNeeded = false;
        }

        // Get configurations from AmazonMobileClient.
        AWSConfiguration configuration = mobileClient.getConfiguration();

        // Create AmazonDynamoDBClient with the credential provider.
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(service.credentialsProvider);

        // Stored on the service, replacing any mapper from an earlier sign-in.
        service.mapper = DynamoDBMapper.builder().dynamoDBClient(ddbClient).awsConfiguration(configuration).build();

        Bundle connectedBundle = new Bundle();
        connectedBundle.putString(service.getString(R.string.cognito_access_token), cognitoUserSession.getAccessToken().getJWTToken());
        connectedBundle.putString(service.getString(R.string.cognito_id_token), cognitoUserSession.getIdToken().getJWTToken());
        // The ID token is stored under both the id-token and jwt-token keys; the access token is
        // the only other value.
        connectedBundle.putString(service.getString(R.string.cognito_jwt_token), cognitoUserSession.getIdToken().getJWTToken());

        // Decodes the payload part of the ID token into the claims object read below.
        JSONObject claims = JWTParser.getPayload(cognitoUserSession.getIdToken().getJWTToken());

        // Only email, name and family_name are kept, in service.accountInfo.layout, scratchList
        // and measureState; the other listed claims are read into locals and dropped. A claim of
        // an unexpected type throws ClassCastException, which ends the loop and skips keys not yet
        // reached.
        try {
            Iterator<String> keys = claims.keys();

            while (keys.hasNext()) {
                String k = keys.next();
                switch (k) {
                    case "cognito:username":
                        String profile_username = (String) claims.get(k);
                        break;
                    case "email":
                        service.accountInfo.layout = (String) claims.get(k);
                        break;
                    case "name":
                        service.accountInfo.scratchList = (String) claims.get(k);
                        break;
                    case "family_name":
                        service.accountInfo.measureState = (String) claims.get(k);
                        break;
                    case "email_verified":
                        Boolean email_verified = (Boolean) claims.get(k);
                        break;
                    case "aud":
                        String profile_aud = (String) claims.get(k);
                        break;
                    case "token_use":
                        String profile_tokenuse = (String) claims.get(k);
                        break;
                    case "auth_time":
                        Integer profile_authtime = (Integer) claims.get(k);
                        break;
                    case "iss":
                        String sub = (String) claims.get(k);
                        break;
                    case "exp":
                        Integer tokenexp = (Integer) claims.get(k);
                        break;
                    case "iat":
                        Integer tokenut = (Integer) claims.get(k);
                        break;
                    case "sub":
                        String profile_sub = (String) claims.get(k);
                        break;
                    case "at_hash":
                        String profile_at = (String) claims.get(k);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // If the caught exception has no message, requireNonNull throws NullPointerException
            // out of onSuccess, so the CONNECTED broadcast and the background task below are
            // skipped.
            Objects.requireNonNull(e.getMessage());
            Log.e("y3.k", e.getMessage());
        }

        connectedBundle.putString("STATE", "CONNECTED");
        service.broadcastBundle("BA_COGNITO_CONNECTED", "STATE", connectedBundle);

        // Only the first successful sign-in on this service starts an AwsServiceTask; nothing in
        // this class clears the flag, so later sign-ins only rebroadcast CONNECTED.
        if (!service.backgroundThreadStarted) {
            service.backgroundThreadStarted = true;
            new Thread(new AwsServiceTask(service, 0)).start();
        }
    }
}
