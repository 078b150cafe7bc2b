/*
 * One key and its int value, copied in list order into the update message.
 */
package com.peltetix.android.easy_cool.Controls;

/**
 * A changed value waiting to be sent in the next UPD_CS, under its key ("F5", ...).
 */
public final class PendingValue {
    public String code;
    public int value;
}
