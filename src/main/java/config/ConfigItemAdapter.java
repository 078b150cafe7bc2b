/*
 * Feeds a list view from the caller's own list, which is stored without a copy, and draws each row
 * in the platform's two-line layout. kind decides what each element is cast to: only SettingEntry
 * for kind 1 and only DeviceInfo otherwise, or getView throws ClassCastException.
 */
package config;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dialog.SettingEntry;
import app.model.DeviceInfo;

import java.util.ArrayList;

import lookup.DeviceClassNames;

/**
 * Rows of the configuration screens. Kind 0: a bus device by its function name, with address and
 * label; kind 1: a setting (label and value, dimmed when it cannot be changed); kind 2: an HVAC
 * unit by its label.
 */
public final class ConfigItemAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList items;
    public final int kind;

    public ConfigItemAdapter(Activity activity, ArrayList items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    public final void refresh() {
        // Call this after changing the shared list so that the list view redraws with the new
        // contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused. Every branch sets both texts and enabled is applied below,
            // so nothing carries over from the row's previous item.
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = view.findViewById(android.R.id.text1);
        TextView detail = view.findViewById(android.R.id.text2);
        boolean enabled = true;
        if (kind == 1) {
            SettingEntry entry = (SettingEntry) items.get(position);
            title.setText(entry.label);
            detail.setText(entry.value);
            enabled = entry.enabled;
        } else if (kind == 0) {
            DeviceInfo device = (DeviceInfo) items.get(position);
            title.setText(new DeviceClassNames(1).functionName(device.deviceClass, device.deviceFunction));
            // A missing label adds nothing: address 12 with label Galley shows "Address: 12
            // Galley", and without a label it shows "Address: 12".
            detail.setText("Address: " + device.address + (device.label == null ? "" : "  " + device.label));
        } else {
            DeviceInfo device = (DeviceInfo) items.get(position);
            title.setText(device.label);
            detail.setText("Instance: " + device.deviceInstance);
        }
        title.setEnabled(enabled);
        detail.setEnabled(enabled);
        return view;
    }
}
