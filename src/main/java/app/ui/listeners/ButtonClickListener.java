/*
 * One shared click handler for many screens: clickKind selects the case, and target is cast to
 * that case's owner type, so the two must always be paired correctly. The cases send JSON
 * requests, edit text fields in place (clearing a search field, toggling password visibility),
 * cancel a dialog, finish a screen, or complete a forgot-password flow by giving the code and new
 * password to the stored continuation.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import app.textfield.ClearTextIcon;
import app.textfield.DropdownIcon;
import app.textfield.PasswordToggleIcon;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.peltetix.android.easy_cool.Accounts.AccountLostPasswordActivity;
import com.peltetix.android.easy_cool.Accounts.Account_Delete;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;
import com.peltetix.android.easy_cool.Controls.AboutHVAC_Activity;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.SelectThingActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Click listener whose action is chosen by {@code clickKind}.
 */
public final class ButtonClickListener implements View.OnClickListener {
  public final int clickKind;
  public final Object target;

  public ButtonClickListener(int clickKind, Object target) {
    this.clickKind = clickKind;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    switch (clickKind) {
      case 0: {
        WiFi_Settings_Scan owner = (WiFi_Settings_Scan) target;
        // The accepted lengths are 3 through 31, so "abc" passes, while "ab" or a 32-character
        // name shows the toast.
        if (owner.ssidInput.getText().toString().length() > 2 && owner.ssidInput.getText().toString().length() < 32) {
          owner.statusText.setText("Device will now reset and connect.");
          // SSID and password are quoted and escaped so they cannot break the JSON.
          WiFi_Settings_Scan.sendMessage("{\"Type\":\"Change\", \"Changes\":{\"SSID\":" + JSONObject.quote(owner.ssidInput.getText().toString()) + ",\"PWD\":" + JSONObject.quote(owner.passwordInput.getText().toString()) + "}}");
          // jsonMessageHandler runs on the main thread 2000 ms after the change is sent, not
          // immediately.
          new Handler(Looper.getMainLooper()).postDelayed(owner.jsonMessageHandler, 2000);
        }
        else {
          Toast.makeText(owner.getApplicationContext(), "SSID length must be more than 2 and less than 32", Toast.LENGTH_LONG).show();
        }
        return;
      }

      case 1: {
        AboutHVAC_Activity activity = (AboutHVAC_Activity) target;
        activity.binding.infoTop.setText("Loading...");
        activity.binding.infoMiddle.setText("Loading...");
        activity.binding.infoBottom.setText("Loading...");

        // address is concatenated without quotes, so its string form must already be a valid JSON
        // value, such as a number.
        String request = "{\"Type\": \"RQ_CI\", \"address\":"
          + activity.item.address + "}";
        activity.helper.enqueue(request);
        return;
      }

      case 2: {
        ClearTextIcon owner = (ClearTextIcon) target;
        EditText searchInput = owner.editText;
        // A missing field skips both the clearing and the icon update; a null Editable still lets
        // the icon refresh.
        if (searchInput != null) {
          Editable editable = searchInput.getText();
          if (editable != null) {
            editable.clear();
          }
          owner.updateClearIcon();
        }
        return;
      }

      case 4: {
        PasswordToggleIcon owner = (PasswordToggleIcon) target;
        TextView passwordInput = owner.passwordField;
        if (passwordInput != null) {
          // The caret end is saved before the transformation method is swapped and restored
          // afterward, only when it is 0 or more.
          int selection = passwordInput.getSelectionEnd();
          // A PasswordTransformationMethod means the text is hidden, so it is removed to show
          // plain text; any other method, including none, switches back to hidden.
          if (owner.passwordField != null && owner.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
            owner.passwordField.setTransformationMethod(null);
          }
          else {
            owner.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
          }
          if (selection >= 0) {
            owner.passwordField.setSelection(selection);
          }
          owner.updateToggleIcon();
        }
        return;
      }

      case 3:
        ((DropdownIcon) target).toggleDropdown();
        return;

      case 5: {
        com.google.android.material.datepicker.k_2 owner = (com.google.android.material.datepicker.k_2) target;
        owner.q();
        throw null;
      }

      case 6: {
        Dialog owner = (AlertDialog) target;
        int i = SelectThingActivity.REQUEST_NONE;
        // Cancels the AlertDialog passed as target, which also fires its cancel listener if it has
        // one.
        owner.cancel();
        return;
      }

      case 7: {
        AccountLostPasswordActivity owner = (AccountLostPasswordActivity) target;
        // The toast reports code rejection first, then password rejection, then empty fields. For
        // example, a rejected code with empty fields reports only the code.
        if (owner.codeRejected || owner.passwordRejected || owner.passwordInput.getText().length() <= 0 || owner.codeInput.getText().length() <= 0) {
          if (owner.codeRejected) {
            Toast.makeText(owner.context, "Incorrect confirmation number.", Toast.LENGTH_LONG).show();
          }
          else if (owner.passwordRejected) {
            Toast.makeText(owner.context, "Incorrect password", Toast.LENGTH_LONG).show();
          }
          else {
            Toast.makeText(owner.context, "Must enter password and confirmation", Toast.LENGTH_LONG).show();
          }
        }
        else if (!owner.passwordRejected && !owner.codeRejected) {
          String code = owner.codeInput.getText().toString();
          String newPassword = owner.passwordInput.getText().toString();
          // The shared user details get the new password here, before continueTask is called.
          EasyCool.userDetails.password = newPassword;
          owner.passwordInput.setText(newPassword);
          // The new password is stored once the server accepts it (BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS)
          ForgotPasswordContinuation continuation = EasyCool.awsService.forgotPasswordContinuation;
          // Both the password and the code must be set on the continuation before continueTask
          // resumes the pending forgot-password request.
          continuation.setPassword(newPassword);
          continuation.setVerificationCode(code);
          continuation.continueTask();
        }
        return;
      }

      default: {
        Account_Delete owner = (Account_Delete) target;
        // Any clickKind not listed, including 8 and above, finishes the delete-account screen.
        owner.finish();
        return;
      }
    }
  }
}
