/*
 * Shows the shared thing list as rows with a name and a delete icon, and holds the selection state
 * that ItemSelectListener sets and ThingListObserver reads and resets.
 */
package com.peltetix.android.easy_cool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.models.nosql.Thing;

import java.util.ArrayList;

public final class ThingAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList things;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition;
    public boolean pendingDelete;

    public ThingAdapter(SelectThingActivity context, ArrayList things) {
        this.selectedPosition = -1;
        this.pendingDelete = false;
        this.context = context;
        this.things = things;
    }

    @Override
    public final int getCount() {
        return things.size();
    }

    @Override
    public final Object getItem(int position) {
        return things.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0; rows are told apart by position.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Items are cast to Thing, so the list must hold only Thing objects.
        Thing thing = (Thing)things.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.thing_row, null);
        }
        // rebind on every call so recycled rows point at their current position
        ((ImageView) view.findViewById(R.id.ivDelete)).setOnClickListener(new ItemSelectListener(this, position));

        TextView textView = view.findViewById(R.id.tvName);
        // The row shows the thing's status field as its name.
        textView.setText(thing.status);
        return view;
    }

}
