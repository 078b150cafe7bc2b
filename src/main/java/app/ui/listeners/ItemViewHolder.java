/*
 * Row holder for ItemAdapter; label is filled in by onCreateViewHolder right after construction,
 * not by the constructor.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
  public TextView label;

  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
