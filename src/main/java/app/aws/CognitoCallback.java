package app.aws;

import android.os.Bundle;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;


/**
 * One handler serves both the forgot-password and the sign-up callbacks. Mode decides which
 * broadcast a failure produces.
 */
public final class CognitoCallback implements ForgotPasswordHandler, SignUpHandler {
    public final int mode;
    public final AWS_Service service;
    public CognitoCallback(AWS_Service service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Mode 0 reports a forgot-password failure as a string broadcast. Any other mode reports a
        // sign-up failure as a bundle with STATE set to FAILED.
        switch (mode) {
            case 0:
                // A failure without a message is sent with the exception's name.
                if (exception.getMessage() == null) {
                    service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL", "Error", exception.toString());
                    break;
                }
                // The attempt-limit case sends the fixed text. Every other branch forwards the
                // exception's own message unchanged.
                if (exception.getMessage().contains("Attempt limit exceeded, please try after some time.")) {
                    service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL", "Error", "Attempt limit exceeded, please try after some time.");
                } else if (exception.getMessage().contains("failed")) {
                    // Service failed
                    String messageString = exception.getMessage().toString();
                    service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL", "Error", messageString);
                } else {// Service fail
                    String messageString = exception.getMessage().toString();
                    service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL", "Error", messageString);
                }
                break;
            default:
                Bundle failBundle = new Bundle();
                failBundle.putString("STATE", "FAILED");
                // No null check here, so MESSAGE may be stored as null.
                failBundle.putString("MESSAGE", exception.getMessage());
                service.broadcastBundle("BA_COGNITO_SIGNUP", "STATE", failBundle);
                break;
        }
    }

    /**
     * Forgot password: the new password was accepted (ConfirmForgotPassword).
     */
    @Override
    public void onSuccess() {
        service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS", "BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS", " ");
    }

    /**
     * Forgot password: the code was sent. The continuation is kept on the service until the user
     * enters the code and the new password.
     */
    @Override
    public void getResetCode(ForgotPasswordContinuation continuation) {
        service.forgotPasswordContinuation = continuation;
        service.broadcastString("BA_COGNITO_PWD_FORGOT_EMAIL_SENT", "BA_COGNITO_PWD_FORGOT_EMAIL_SENT", " ");
    }

    @Override
    public void onSuccess(CognitoUser user, SignUpResult signUpResult) {
        // Sign-up was successful
        // Check if this user (cognitoUser) needs to be confirmed
        if(!signUpResult.getUserConfirmed()) {
            // This user must be confirmed and a confirmation code was sent to the user
            // The code delivery details indicate where the confirmation code was sent
            Bundle unconfirmedSignupBundle = new Bundle();
            unconfirmedSignupBundle.putString("STATE", "UNCONFIRMED");
            unconfirmedSignupBundle.putString("DESTINATION", signUpResult.getCodeDeliveryDetails().getDestination());
            unconfirmedSignupBundle.putString("MEDIUM", signUpResult.getCodeDeliveryDetails().getDeliveryMedium());
            unconfirmedSignupBundle.putString("ATTRIBUTE", signUpResult.getCodeDeliveryDetails().getAttributeName()); // Cognito attribute name

            service.broadcastBundle("BA_COGNITO_SIGNUP", "STATE", unconfirmedSignupBundle);
        }
        else {
            // The user has already been confirmed
            // Set username in structure
            EasyCool.userDetails.username = user.getUserId();

            // The username is set before the CONFIRMED broadcast and before the sign-in, so
            // both see it.
            Bundle confirmedSignupBundle = new Bundle();
            confirmedSignupBundle.putString("STATE", "CONFIRMED");
            service.broadcastBundle("BA_COGNITO_SIGNUP", "STATE", confirmedSignupBundle);
            service.login();
        }
    }
}
