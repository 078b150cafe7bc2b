// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout ConstraintWidget).
package widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;

public class LayoutWidget {
    public DimensionBehaviour[] dimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public int[] matchConstraintModes = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;
    private int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    public void setBaselineDistance(int baselineDistance) {
        // ConstraintWidget also sets hasBaseline to baseline > 0 here; this stub only stores the
        // value.
        this.baselineDistance = baselineDistance;
    }
}
