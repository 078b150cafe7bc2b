package app.ui.listeners;

import app.compat.PopupDialog;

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
    this.position = position;
  }

  public ItemClickListener(HVAC_Activity activity, int row, PopupDialog dialog) {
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
        Dialog dialog = (PopupDialog) target;
        int row = position;
        String json = "";
        int warmMode = HVAC_Activity.INITIAL_MODE;
        if (row == 1) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.settings.instance + ","
            + "\"F12\":" + owner.settings.f12;
          json = json + "}";
        } else if (row == 2) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.settings.instance + ","
            + "\"F13\":" + owner.settings.f13;
          json = json + "}";
        } else if (row == 3) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.settings.instance + ","
            + "\"F14\":" + owner.settings.f14;
          json = json + "}";
        } else if (row == 4) {
          json = "{\"Type\": \"UPD_CS\", \"instance\":" + owner.settings.instance + ","
            + "\"F15\":" + owner.settings.f15;
          json = json + "}";
        }
        owner.controller.sendCommand(json);
        owner.updateHeatCoolLabels();
        owner.userTouched = true;
        dialog.cancel();
      }
    }
  }
}
