package app.ui.listeners;

import app.recycler.HolderBase;

import android.view.View;
import android.widget.TextView;

public final class ItemViewHolder extends HolderBase {
  public TextView label;

  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
