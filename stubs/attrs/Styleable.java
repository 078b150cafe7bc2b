// Stands in for a material text-appearance internal that app/textappearance/* copies (material R.styleable, built from the platform's attributes in ascending id order).
package attrs;

public final class Styleable {
    public static final int[] TextAppearance = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.elegantTextHeight,
            android.R.attr.letterSpacing, android.R.attr.fontFeatureSettings,
            android.R.attr.fontVariationSettings, android.R.attr.textFontWeight,
            android.R.attr.textLocale, android.R.attr.lineBreakStyle
    };
    /**
     * Only letterSpacing here; material's MaterialTextAppearance also lists android:lineHeight and
     * lineHeight.
     */
    public static final int[] MaterialTextAppearance = {android.R.attr.letterSpacing};
}
