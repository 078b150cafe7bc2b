// Stands in for a material text-appearance internal that app/textappearance/* copies (material TypefaceUtils, handed on to the real one).
package fonts;

import android.content.res.Configuration;
import android.graphics.Typeface;

public final class TypefaceUtils {
    public static Typeface maybeCopyWithFontWeightAdjustment(Configuration configuration, Typeface typeface) {
        return com.google.android.material.resources.TypefaceUtils.maybeCopyWithFontWeightAdjustment(configuration, typeface);
    }
}
