/*
 * Gson type token for parsing a JSON array into an ArrayList of LabelEntry.
 */
package com.peltetix.android.easy_cool;

import app.model.LabelEntry;

import java.util.ArrayList;

class DeviceListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LabelEntry>> {
    public DeviceListTypeToken() {}
}
