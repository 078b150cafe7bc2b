/*
 * Back-press handler that performs one of several screen-specific back actions, chosen by
 * actionType and applied to target, which must be the type that case casts it to. The settings
 * screens return their edited values as result extras and finish. Device selection stops its
 * messenger first. The thing-selection screen shows a dialog instead of leaving. The fragment and
 * navigation cases pop their own back stacks.
 */
package app.ui.listeners;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.DialogColorListener;
import app.fragments.FragmentStack;
import androidx.navigation.NavBackStackEntry;
import app.navigation.NavBackCallback;
import app.navstate.NavigationController;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.peltetix.android.easy_cool.Accounts.AccountUserNameActivity;
import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;
import com.peltetix.android.easy_cool.Control_Settings.Notifications;
import com.peltetix.android.easy_cool.DeviceSelectActivity;
import com.peltetix.android.easy_cool.ExitDialogListener;
import com.peltetix.android.easy_cool.R;
import com.peltetix.android.easy_cool.SelectThingActivity;

public final class ActionTask extends OnBackPressedCallback {
  public final int actionType;
  public final Object target;

  public ActionTask(int actionType, Object target) {
    // Starts disabled, so the dispatcher skips this callback until something enables it.
    super(false);
    this.actionType = actionType;
    this.target = target;
  }

  public ActionTask(AppCompatActivity target, int actionType) {
    // Starts enabled, so it takes back presses as soon as it is registered.
    super(true);
    this.actionType = actionType;
    this.target = target;
  }

  @Override
  public void handleOnBackPressed() {
    switch (actionType) {
      case 0: {
        Control_Settings owner = (Control_Settings) target;
        Intent intent = new Intent();
        intent.putExtra("NotifyLowLimit", owner.notifyLowLimit);
        intent.putExtra("NotifyHighLimit", owner.notifyHighLimit);
        intent.putExtra("NotifyEnabled", owner.notifyEnabled);
        intent.putExtra("ClockFlags", owner.clockFlags);
        intent.putExtra("clearConfiguration", owner.resetRequested);
        // RESULT_OK with these extras lets the calling activity read back the edited limits, flags
        // and reset request.
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
        break;
      }

      case 1: {
        Notifications owner = (Notifications) target;
        Intent intent = new Intent();
        intent.putExtra("NotifyLowLimit", owner.lowLimit);
        intent.putExtra("NotifyHighLimit", owner.highLimit);
        intent.putExtra("NotifyEnabled", owner.enabled);
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
        break;
      }

      case 2: {
        DeviceSelectActivity owner = (DeviceSelectActivity) target;
        owner.messenger.stop();
        owner.finish();
        break;
      }

      case 3: {
        SelectThingActivity owner = (SelectThingActivity) target;
        // Back does not finish this screen; whether it leaves depends on the dialog button, which
        // gives ExitDialogListener 0 for Background or 1 for OK.
        View dialogLayout = LayoutInflater.from(owner.self).inflate(R.layout.dialog_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.self, R.style.DefaultLightAlertDialog);
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        builder.setNegativeButton("Background", new ExitDialogListener(owner, 0));
        builder.setPositiveButton("OK", new ExitDialogListener(owner, 1));
        AlertDialog create = builder.create();
        create.setOnShowListener(new DialogColorListener(create, 15));
        create.show();
        break;
      }

      case 4: {
        FragmentStack owner = (FragmentStack) target;
        owner.executePending(true);
        // When the stack's own back callback is enabled, the stack pops itself; otherwise the
        // press goes back to the dispatcher so another handler can take it.
        if (owner.backCallback.enabled) {
          owner.popImmediate();
        }
        else {
          owner.dispatcher.dispatchBack();
        }
        break;
      }

      case 5: {
        NavigationController owner = ((NavBackCallback) target).controller;
        // With an empty back queue the press does nothing, and lastEntry is never called.
        if (!owner.backQueue.isEmpty()) {
          NavBackStackEntry backEntry = owner.lastEntry();
          // dispatchChanged runs only when popBackStack reports that something was popped for the
          // top entry's destination id.
          boolean popped = owner.popBackStack(backEntry.getDestination().getId(), true, false);
          if (popped) {
            owner.dispatchChanged();
          }
        }
        break;
      }

      // Any other actionType, including negative values, treats target as the account user-name
      // screen and finishes it.
      default:
        ((AccountUserNameActivity) target).finish();
    }
  }
}
