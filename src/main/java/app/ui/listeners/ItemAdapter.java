/*
 * RecyclerView adapter that shows each ListItem as one text row, white when enabled and gray
 * otherwise, and routes row taps to the screen given as listener. onCreateViewHolder inflates the
 * row and caches its label. onBindViewHolder fills that label and installs a fresh
 * ItemClickListener carrying the bound position.
 */
package app.ui.listeners;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetix.android.easy_cool.R;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
  public final List items;
  public final AppCompatActivity listener;

  public ItemAdapter(ArrayList items, ItemClickCallback listener) {
    this.items = items;
    // listener must be an AppCompatActivity that also implements ItemClickCallback, because it is
    // cast both ways.
    this.listener = (AppCompatActivity) listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    ItemViewHolder row = (ItemViewHolder) holder;
    ListItem model = (ListItem) items.get(position);

    row.label.setText(model.text);
    if (model.enabled) {
      row.label.setTextColor(Color.WHITE);
    }
    else {
      row.label.setTextColor(Color.GRAY);
    }
    row.itemView.setOnClickListener(
      new ItemClickListener(row, (ItemClickCallback) listener, position));
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rowView = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item, parent, false);
    ItemViewHolder holder = new ItemViewHolder(rowView);
    holder.label = (TextView) rowView.findViewById(R.id.label1);
    return holder;
  }
}
