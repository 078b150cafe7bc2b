package com.peltetix.android.easy_cool;

import app.model.DeviceInfo;

import java.util.ArrayList;

/**
 * The subclass keeps ArrayList<DeviceInfo> in its generic superclass signature, where it can be
 * read at runtime.
 */
class ThingListTypeToken extends w3.a_2<ArrayList<DeviceInfo>> {
    public ThingListTypeToken() {}
}
