// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout BasicMeasure.Measure).
package analysis;

import widgets.DimensionBehavior;

public class Measurement {
    public DimensionBehavior horizontalBehavior;
    public DimensionBehavior verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
    public int measureStrategy;
}
