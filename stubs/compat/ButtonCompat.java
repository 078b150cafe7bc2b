// Stands in for a material internal that app/ui/tint/MaterialCheckBox.java copies (CompoundButtonCompat, handed on to the real one).
package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

public final class ButtonCompat {
    public static ColorStateList getButtonTint(CompoundButton button) {
        return CompoundButtonCompat.getButtonTintList(button);
    }

    public static void setButtonTint(CompoundButton button, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(button, tint);
    }
}
