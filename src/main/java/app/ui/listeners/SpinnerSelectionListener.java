/*
 * Handles spinner selections for two kinds of owner. For the WiFi scan screen, position indexes
 * ssidList, which must line up with the spinner's entries, and the "Searching..." and "Select"
 * placeholders clear the SSID field instead of filling it. For a PopupList, any position other
 * than -1 un-hides the selection on its list view, when that view exists.
 */
package app.ui.listeners;

import app.popup.DropDownList;
import app.popup.PopupList;

import android.view.View;
import android.widget.AdapterView;

import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;

/**
 * Item selection listener chosen by {@code selectorKind}:
 * <ul>
 *   <li>0 → copy the selected SSID into the SSID input, or clear it for the
 *       placeholder entries</li>
 *   <li>other → show the list selection of the popup's list again</li>
 * </ul>
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
  public final int selectorKind;
  public final Object owner;

  public SpinnerSelectionListener(int selectorKind, Object owner) {
    this.selectorKind = selectorKind;
    this.owner = owner;
  }

  private void ignore(AdapterView<?> parent) {}

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (selectorKind) {
      case 0: {
        WiFi_Settings_Scan scanner = (WiFi_Settings_Scan) owner;
        String selectedItem = (String) scanner.ssidList.get(position);

        if (selectedItem.equals("Searching...") || selectedItem.equals("Select")) {
          scanner.ssidInput.setText("");
        }
        else {
          scanner.ssidInput.setText((CharSequence) scanner.ssidList.get(position));
        }
        return;
      }

      default:
        if (position != -1) {
          DropDownList popup = ((PopupList) owner).listView;
          if (popup != null) {
            popup.setListSelectionHidden(false);
          }
        }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // With nothing selected, only the WiFi owner reacts, by clearing the SSID field; the popup
    // kind does nothing.
    if (selectorKind == 0) {
      ((WiFi_Settings_Scan) owner).ssidInput.setText("");
    }
  }
}
