package app.ui.listeners;

import app.alert.AlertDialogBuilder;
import app.backpress.BackPressCallback;
import app.compat.BaseActivity;
import app.compat.DialogParams;
import app.compat.PopupDialog;
import app.dialog.DialogColorListener;
import app.fragments.FragmentStack;
import app.navigation.BackStackEntry;
import app.navigation.NavBackCallback;
import app.navstate.NavigationController;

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

public final class ActionTask extends BackPressCallback {
  public final int actionType;
  public final Object target;

  public ActionTask(int actionType, Object target) {
    super(false);
    this.actionType = actionType;
    this.target = target;
  }

  public ActionTask(BaseActivity target, int actionType) {
    super(true);
    this.actionType = actionType;
    this.target = target;
  }

  @Override
  public void run() {
    switch (actionType) {
      case 0: {
        Control_Settings owner = (Control_Settings) target;
        Intent intent = new Intent();
        intent.putExtra("NotifyLowLimit", owner.lowLimit);
        intent.putExtra("NotifyHighLimit", owner.highLimit);
        intent.putExtra("NotifyEnabled", owner.notifyEnabled);
        intent.putExtra("ClockFlags", owner.clockFlags);
        intent.putExtra("clearConfiguration", owner.clearConfiguration);
        owner.setResult(-1, intent);
        owner.finish();
        break;
      }

      case 1: {
        Notifications owner = (Notifications) target;
        Intent intent = new Intent();
        intent.putExtra("NotifyLowLimit", owner.lowLimit);
        intent.putExtra("NotifyHighLimit", owner.highLimit);
        intent.putExtra("NotifyEnabled", owner.notifyEnabled);
        owner.setResult(-1, intent);
        owner.finish();
        break;
      }

      case 2: {
        DeviceSelectActivity owner = (DeviceSelectActivity) target;
        owner.service.disconnect();
        owner.finish();
        break;
      }

      case 3: {
        SelectThingActivity owner = (SelectThingActivity) target;
        View dialogLayout = LayoutInflater.from(owner.self).inflate(R.layout.dialog_info, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(owner.self, R.style.DefaultLightAlertDialog);
        DialogParams params = (DialogParams) builder.params;
        params.view = dialogLayout;
        params.cancelable = true;
        builder.negativeButton("Background", new ExitDialogListener(owner, 0));
        builder.positiveButton("OK", new ExitDialogListener(owner, 1));
        PopupDialog create = builder.create();
        create.setOnShowListener(new DialogColorListener(create, 15));
        create.show();
        break;
      }

      case 4: {
        FragmentStack owner = (FragmentStack) target;
        owner.executePending(true);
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
        if (!owner.backQueue.isEmpty()) {
          BackStackEntry backEntry = owner.lastEntry();
          boolean popped = owner.popBackStack(backEntry.destination.id, true, false);
          if (popped) {
            owner.dispatchChanged();
          }
        }
        break;
      }

      default:
        ((AccountUserNameActivity) target).finish();
    }
  }
}
