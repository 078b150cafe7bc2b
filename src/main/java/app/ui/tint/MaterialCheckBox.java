/*
 * Checkbox that can tint its button from theme colors, building a four-state tint list once and
 * caching it. Turning the option on applies that list, and turning it off clears the tint. On
 * attach, the list is reapplied only if the option is on and no tint is already set.
 */
package app.ui.tint;

import androidx.core.widget.CompoundButtonCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Rows pair with the color array by index: enabled and checked, enabled and unchecked,
     * disabled and checked, disabled and unchecked.
     */
    public static final int[][] CHECKED_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use, then reused from materialTintList.
        if (materialTintList == null) {
            int[] colorStateList = new int[4];
            // Each color is resolved from a theme attribute given by its resource id.
            int colorControlActivated = MaterialColors.getColor(this, 2130968851);
            int colorOnSurface = MaterialColors.getColor(this, 2130968870);
            int colorSurface = MaterialColors.getColor(this, 2130968894);
            // Each entry overlays a color on the surface color at the given alpha: the full
            // activated color when checked, the on-surface color at 0.54 when unchecked, and 0.38
            // for both disabled states.
            colorStateList[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colorStateList[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colorStateList[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colorStateList[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            materialTintList = new ColorStateList(CHECKED_STATES, colorStateList);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing button tint, however it was set, is left in place.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
           setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the button tint entirely.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
