// Stands in for a material text-appearance internal that app/textappearance/* copies (ResourcesCompat font loading, handed on to the real ResourcesCompat).
package compat;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

public final class FontResources {
    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /** A probe (no callback) returns the cached font; otherwise the load is started and reported to callback. */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
            ResourcesCompat.FontCallback callback, boolean isXmlRequest, boolean isCachedOnly) {
        // Ignores value, style and isXmlRequest, which ResourcesCompat's own loader uses.
        if (isCachedOnly || callback == null) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        ResourcesCompat.getFont(context, id, callback, null);
        return null;
    }
}
