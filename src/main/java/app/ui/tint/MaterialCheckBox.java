package app.ui.tint;

import compat.ButtonCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.gms.internal.measurement.A1_2;

import widget.CompatCheckBox;

public final class MaterialCheckBox extends CompatCheckBox {

    /**
     * Row order must match the color slots built in getMaterialThemeColorsTintList. A negative
     * attribute means that state is absent, and the first matching row wins.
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

    /**
     * The list is built on the first call and cached in materialTintList, so later calls return
     * the same instance. Slot order follows CHECKED_STATES.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int[] colorStateList = new int[4];
            int colorControlActivated = A1_2.i(this, 2130968851);
            int colorOnSurface = A1_2.i(this, 2130968870);
            int colorSurface = A1_2.i(this, 2130968894);
            colorStateList[0] = A1_2.p(1.0f, colorSurface, colorControlActivated);
            colorStateList[1] = A1_2.p(0.54f, colorSurface, colorOnSurface);
            colorStateList[2] = A1_2.p(0.38f, colorSurface, colorOnSurface);
            colorStateList[3] = A1_2.p(0.38f, colorSurface, colorOnSurface);
            materialTintList = new ColorStateList(CHECKED_STATES, colorStateList);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, the theme tint is applied again only when it is enabled and no button tint is
        // set, so an existing tint is kept.
        if (useMaterialThemeColors && ButtonCompat.getButtonTint(this) == null) {
           setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning this off clears any button tint, including one set elsewhere.
        if (useMaterialThemeColors) {
            ButtonCompat.setButtonTint(this, getMaterialThemeColorsTintList());
        } else {
            ButtonCompat.setButtonTint(this, null);
        }
    }
}
