// Stands in for a material internal that app/ui/tint/MaterialCheckBox.java copies (MaterialColors: a theme colour and a layered colour, handed on to the real one).
package com.google.android.gms.internal.measurement;

import android.view.View;

import com.google.android.material.color.MaterialColors;

public final class A1_2 {
    public static int i(View view, int colorAttribute) {
        return MaterialColors.getColor(view, colorAttribute);
    }

    public static int p(float overlayAlpha, int backgroundColor, int overlayColor) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
