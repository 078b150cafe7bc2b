// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout BasicMeasure.Measurer).
package views;

import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

import widgets.LayoutWidget;

/**
 * Lacks the didMeasures() callback of ConstraintLayout's BasicMeasure.Measurer.
 */
public interface Measurer {
    void measure(LayoutWidget widget, BasicMeasure.Measure measure);
}
