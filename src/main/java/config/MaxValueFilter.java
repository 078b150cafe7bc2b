/*
 * Rebuilds the text that an edit would produce and lets the edit through only when that text
 * parses as an int within the limit.
 */
package config;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a number no greater than max.
 */
public final class MaxValueFilter implements InputFilter {
    public final int max;

    public MaxValueFilter(String max) {
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the text before the edit, the inserted text and the text after it: with max 255
        // and "25", typing 6 makes "256", which is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // Returning null keeps the edit, so clearing the field is always allowed.
            return null;
        }
        try {
            if (Integer.parseInt(result) <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: rejected below
        }
        // Returning "" drops the inserted characters; digits too many for an int also end here.
        return "";
    }
}
