// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout ConstraintWidget.DimensionBehaviour).
package widgets;

public enum DimensionBehavior {
    FIXED,
    MATCH_CONSTRAINT
}
