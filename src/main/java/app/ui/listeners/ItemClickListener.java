/*
 * holder and target carry a pair that depends on the kind: a row holder and a callback for list
 * rows, or the activity and a dialog for option rows. For option rows, the row number picks which
 * hvacState setpoint is sent, and under which key, in an UPD_CS request for the current instance.
 * After the send, the labels refresh, userTouched is set and the dialog is cancelled.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.view.View;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

/**
 * Click listener for rows of {@link ItemAdapter} (kind 0, forwards to
 * {@link ItemClickCallback#onEntryClick}) and for the UPD_CS option rows
 * 1-4 of {@link HVAC_Activity} (kind 1).
 */
public final class ItemClickListener implements View.OnClickListener {
  public final int clickKind;
  public final Object holder;
  public final Object target;
  public final int position;

  public ItemClickListener(ItemViewHolder holder, ItemClickCallback callback, int position) {
    this.clickKind = 0;
    this.holder = holder;
    this.target = callback;
    // position is captured at bind time, so the callback receives the index the row had when it
    // was bound.
    this.position = position;
  }

  public ItemClickListener(HVAC_Activity activity, int row, AlertDialog dialog) {
    this.clickKind = 1;
    this.holder = activity;
    this.position = row;
    this.target = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (clickKind) {
      case 0: {
        ItemViewHolder owner = (ItemViewHolder) holder;
        ItemClickCallback callback = (ItemClickCallback) target;
        callback.onEntryClick(owner.label, position);
        break;
      }
      default: {
        HVAC_Activity owner = (HVAC_Activity) holder;
        Dialog dialog = (AlertDialog) target;
        int row = position;
        String json = "";
        int warmMode = HVAC_Activity.INITIAL_MODE;
        // Example: row 3 with instance 2 and humiditySetPointLow 40 builds {"Type": "UPD_CS",
        // "instance":2,"F14":40}.
        if (row == 1) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.hvacState.instance + ","
            + "\"F12\":" + owner.hvacState.heatSetPoint;
          json = json + "}";
        } else if (row == 2) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.hvacState.instance + ","
            + "\"F13\":" + owner.hvacState.coolSetPoint;
          json = json + "}";
        } else if (row == 3) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.hvacState.instance + ","
            + "\"F14\":" + owner.hvacState.humiditySetPointLow;
          json = json + "}";
        } else if (row == 4) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.hvacState.instance + ","
            + "\"F15\":" + owner.hvacState.humiditySetPointHigh;
          json = json + "}";
        }
        // Queuing, the label refresh, setting userTouched and cancelling the dialog run for every
        // row value.
        owner.controller.enqueue(json);
        owner.updateHeatCoolLabels();
        owner.userTouched = true;
        dialog.cancel();
      }
    }
  }
}
