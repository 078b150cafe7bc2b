/*
 * Receives the tapped row's label view together with its index.
 */
package app.ui.listeners;

import android.widget.TextView;

/**
 * Receives row clicks from {@link ItemAdapter}.
 */
public interface ItemClickCallback {
  void onEntryClick(TextView view, int index);
}
