/*
 * Gson type token for parsing a JSON array into an ArrayList of DeviceInfo.
 */
package com.peltetix.android.easy_cool;

import app.model.DeviceInfo;

import java.util.ArrayList;

class ThingListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<DeviceInfo>> {
    public ThingListTypeToken() {}
}
